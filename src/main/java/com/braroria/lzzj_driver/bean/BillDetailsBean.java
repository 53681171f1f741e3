/*
 * Response holder for a page of bill detail rows: an int code, a message, and a list of
 * BillDetails entries whose values are all strings.
 */
package com.braroria.lzzj_driver.bean;

import java.util.List;

/**
 * 账单明细
 */
public class BillDetailsBean {

    /**
     * code : 200
     * message : 数据返回
     * data : [{"detail":"1","add_time":"1900-01-01 00:00:00","order_sn":1471780263,"amount":"4.32"},{"detail":"1","add_time":"1900-01-01 00:00:00","order_sn":121231,"amount":"4.32"}]
     */

    public int code;
    public String message;
    public List<BillDetails> data;

    public class BillDetails {
        /**
         * detail : 1
         * add_time : 1900-01-01 00:00:00
         * order_sn : 1471780263
         * amount : 4.32
         */

        public String detail;
        public String add_time;
        /**
         * order_sn is a String even though the sample above shows a JSON number; Gson reads a
         * numeric token into a String field as its text.
         */
        public String order_sn;
        public String amount;
    }

}
