/*
 * Response holder for a driver's amount summary: an integer status code, a message, and an
 * AmountData object whose six figures are all kept as strings.
 */
package com.braroria.lzzj_driver.bean;

/**
 * 用户金额总览
 */
public class AllAmountBean {

    /**
     * code : 200
     * message : 功能实现
     */

    public int code;
    public String message;
    public AmountData data;

    /**
     * AmountData is a non-static inner class, so each instance is tied to an enclosing
     * AllAmountBean.
     */
    public class AmountData {
        public String curallamount;
        public String curmonthamount;
        public String zxjamount;
        public String dyxjamount;
        public String already_money;
        public String may_money;
    }

}
