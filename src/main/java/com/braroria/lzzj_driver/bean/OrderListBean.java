package com.braroria.lzzj_driver.bean;

import java.util.List;

public class OrderListBean {

    /**
     * code : 200
     * message : 数据返回
     * data : [{"order_id":"201608051","addr_start":"怀新路","addr_end":"包河区"},{"order_id":"201608052","addr_start":"天裳","addr_end":"华中"}]
     */

    public String code;
    public String message;
    public List<Data> data;

    public class Data {

        /**
         * order_id : 201608051
         * addr_start : 怀新路
         * addr_end : 包河区
         * lonlat_start : 经度|纬度
         * lonlat_end : 经度|纬度
         * tip : 小费
         * nickname : 用户名
         * status : 0
         * distance : 3.3
         */
        public String order_id;
        public String addr_start;
        public String addr_end;
        /**
         * Longitude and latitude are joined by "|", longitude first; split on the pipe for both
         * start and end.
         */
        public String lonlat_start;
        public String lonlat_end;
        public String tip;
        public String nickname;
        public String status;
        public String mobile;
        /**
         * A double here, e.g. 3.3 with no unit, unlike the String distance in OrderBean.
         */
        public double distance;
        public String audioStr;

    }

}
