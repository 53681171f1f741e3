/*
 * Response holder for a list of banner entries, each with a title, a description and two string
 * fields, surl and path. Unlike most sibling beans, its code field is a String, not an int.
 */
package com.braroria.lzzj_driver.bean;

import java.util.List;

public class BannerBean {

    /**
     * code : 200
     * message : 数据返回
     * data : [{"title":"sdfds","description":"大幅度发","path":"..."}]
     */

    public String code;
    public String message;
    public List<DataBean> data;

    public class DataBean {
        /**
         * title : sdfds
         * description : 大幅度发
         */

        public String title;
        public String description;
        public String surl;
        public String path;
    }

}
