/*
 * Response holder for a single order: string code and message, plus one Data object with an order
 * id, start and end addresses, a status and a distance.
 */
package com.braroria.lzzj_driver.bean;

public class OneOrderBean {

    /**
     * code : 200
     * message : 数据返回
     * data : {"order_id":"201608020","addr_start":"","addr_end":"","status":"0","distance":""}
     */

    public String code;
    public String message;
    public Data data;

    public class Data {
        /**
         * order_id : 201608020
         * addr_start :
         * addr_end :
         * status : 0
         * distance :
         */

        public String order_id;
        /**
         * The sample shows empty strings for the addresses and distance, so these can arrive
         * blank.
         */
        public String addr_start;
        public String addr_end;
        public String status;
        public String distance;
    }

}
