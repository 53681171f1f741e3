/*
 * Response holder for a list of companies, each with its own id, a region id, a name, admin ids
 * and an add time.
 */
package com.braroria.lzzj_driver.bean;

import java.util.List;

public class CompanyListBean {

    /**
     * code : 200
     * message : 数据返回
     * data : [{"com_id":"1","region_id":"1","com_name":"美国1","admin_id":"33,36","add_time":"1900-01-01 00:00:00"}]
     */

    public int code;
    public String message;
    public List<Company> data;

    public class Company {
        /**
         * com_id : 1
         * region_id : 1
         * com_name : 美国1
         * admin_id : 33,36
         * add_time : 1900-01-01 00:00:00
         */

        public String com_id;
        public String region_id;
        public String com_name;
        /**
         * admin_id can hold several ids joined by commas, as in the sample "33,36", so it has to
         * stay a String rather than a number.
         */
        public String admin_id;
        public String add_time;

    }

}
