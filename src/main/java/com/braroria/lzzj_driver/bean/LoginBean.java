/*
 * Response holder for a login reply: code and message are both Strings, and Data carries the
 * driver's id, grade, vehicle code, name, type, mobile, picture and balance, also as strings.
 */
package com.braroria.lzzj_driver.bean;

public class LoginBean {

    /**
     * code : 200
     * message : 数据返回
     */

    public String code;
    public String message;
    /**
     * did : 10000000008
     * grade : 5.0
     * pro_type : 货运
     * user_money : 0.00
     */

    public Data data;

    public class Data {
        public String did;
        public String grade;
        public String car_code;
        public String driver_name;
        public String pro_type;
        public String mobile;
        public String driver_pic;
        public String user_money;
    }

}
