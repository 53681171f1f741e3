/*
 * Response holder for a list of orders, with string code and message. Each Data entry describes
 * one order, including its addresses, status, distance, tip, grade, times, serial number, amounts,
 * user name and an audio string, all kept as text.
 */
package com.braroria.lzzj_driver.bean;

import java.util.List;

public class OrderBean {

    /**
     * code : 200
     * message : 数据返回
     */

    public String code;
    public String message;
    public List<Data> data;

    public class Data {
        /**
         * order_id : 201608020
         * addr_start : 怀新路
         * addr_end : 包河区
         * status : 0
         * distance : 2.8公里
         * grade : 4.3
         * add_time : 1900-01-01 00:00:00
         * order_sn : 2016080269617304270
         * order_amount : 60.00
         * order_amount_total : 35.00
         */

        public String order_id;
        public String addr_start;
        public String addr_end;
        public String status;
        /**
         * The sample "2.8公里" carries its unit, so this is display text, not a parseable number.
         */
        public String distance;
        public String tip;
        public String grade;
        public String add_time;
        public String order_sn;
        /**
         * Amounts such as "60.00" are strings; parse them before any arithmetic.
         */
        public String order_amount;
        public String order_amount_total;
        public String user_name;
        public String audioStr;

    }

}
