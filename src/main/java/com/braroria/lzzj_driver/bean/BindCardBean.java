/*
 * Response holder for a bound bank card: an int code, a message, and a DataBean with the
 * cardholder name, bank name and card number, all as strings.
 */
package com.braroria.lzzj_driver.bean;

/**
 * 银行卡绑定
 */
public class BindCardBean {


    /**
     * code : 200
     * message : 数据返回
     * data : {"name":"...","bank_name":"中国农业银行","card_number":"1234567890"}
     */

    public int code;
    public String message;
    public DataBean data;

    public class DataBean {
        /**
         * bank_name : 中国农业银行
         * card_number : 1234567890
         */

        public String name;
        public String bank_name;
        public String card_number;
    }

}
