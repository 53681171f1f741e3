/*
 * Response holder for screen ad data: an int code, a message, and a list of entries that each
 * carry a type string and an image path.
 */
package com.braroria.lzzj_driver.bean;

import java.util.List;

public class ScreenAdsData {

    /**
     * code : 200
     * message : 数据返回
     */

    public int code;
    public String message;
    /**
     * type : 1
     * path : 图片地址
     */

    public List<DataBean> data;

    public class DataBean {
        public String type;
        public String path;
    }

}
