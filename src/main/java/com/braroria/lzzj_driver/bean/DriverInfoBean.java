/*
 * Response holder for a driver's profile: an int code, a message, and one InfoBean with account,
 * status, money, vehicle and picture fields. Every InfoBean field is a String, including
 * numeric-looking values such as grade, user_money and frozen_money, so any arithmetic or
 * comparison on them needs parsing first.
 */
package com.braroria.lzzj_driver.bean;

public class DriverInfoBean {

    /**
     * code : 200
     * message : 获取个人信息功能
     */

    public int code;
    public String message;
    public InfoBean data;

    public class InfoBean {
        /**
         * did : 10000000003
         * status : 1
         * grade : 5.0
         * driver_id : 1471331529
         * user_money : 126.57
         * device_id :
         * on_status : 1
         * pro_type : 货运
         * region_name : 合肥
         * email :
         * frozen_money : 0
         * com_id : 1
         * reg_time : 1900-01-01 00:00:00
         * last_login_time : 2016-08-16 17:33:35
         */

        public String did;
        public String status;
        /**
         * Sample value "5.0" arrives as text; parse it before using it as a rating number.
         */
        public String grade;
        public String driver_id;
        public String driver_pic;
        public String car_pic;
        public String driver_id_pic;
        /**
         * Money values such as "126.57" are stored as strings, so an empty or missing value
         * reaches callers as "" or null rather than zero.
         */
        public String user_money;
        public String user_name;
        public String user_pwd;
        public String mobile;
        public String device_id;
        public String on_status;
        public String pro_type;
        public String car_code;
        public String driver_name;
        public String driver_licence_pic;
        public String region_name;
        public String email;
        public String frozen_money;
        public String com_id;
        public String reg_time;
        public String last_login_time;
        public String car_licence_code;
        public String driver_navicert;
        public String driver_worklicense;
    }

}
