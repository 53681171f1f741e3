/*
 * Response holder for a city list: the code is a String here, and each Data entry pairs a display
 * name with its region id.
 */
package com.braroria.lzzj_driver.bean;

import java.util.List;

/**
 * 获取城市的bean类
 */
public class Citybean {

    /**
     * code : 200
     * message : 数据返回
     * data : [{"region_name":"芜湖市","region_id":"203"},{"region_name":"合肥市","region_id":"204"},{"region_name":"淮南市","region_id":"205"},{"region_name":"蚌埠市","region_id":"206"},{"region_name":"淮化市","region_id":"207"},{"region_name":"铜陵市","region_id":"208"}]
     */

    public String code;
    public String message;
    /**
     * region_name : 芜湖市
     * region_id : 203
     */

    public List<Data> data;

    public class Data {
        public String region_name;
        /**
         * region_id is kept as a String, so ids such as "203" compare as text unless they are
         * parsed first.
         */
        public String region_id;
    }

}
