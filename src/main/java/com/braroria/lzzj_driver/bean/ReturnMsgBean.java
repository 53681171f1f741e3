package com.braroria.lzzj_driver.bean;

public class ReturnMsgBean {

    /**
     * code : 200
     * message : 数据返回
     * data : {"order_id":"订单编号（是用户的订单编号）","addr_start":"始发地","addr_end":"目的地","status":"状态","distance":"距离"}
     */

    public String code;
    public String message;
    public DataBean data;

    /**
     * All fields arrive as Strings, including status and distance.
     */
    public class DataBean {
        /**
         * order_id : 订单编号（是用户的订单编号）
         * addr_start : 始发地
         * addr_end : 目的地
         * status : 状态
         * distance : 距离
         */

        public String order_id;
        public String addr_start;
        public String addr_end;
        public String status;
        public String distance;
    }

}
