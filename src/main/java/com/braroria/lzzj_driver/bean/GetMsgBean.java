package com.braroria.lzzj_driver.bean;

import java.util.List;

/**
 * 获取信息的时候的bean
 */
public class GetMsgBean {

    /**
     * code : 300
     * message : 相关数据
     * data : [{"id":"1","title":"相关主题","content":"相关内容","add_time":"相关时间","type":"类型","read":"是否已读，已读有值，未读为空","url":"网页"}]
     */

    public int code;
    public String message;
    public List<MsgBean> data;

    public class MsgBean {
        /**
         * id : 1
         * title : 相关主题
         * content : 相关内容
         * add_time : 相关时间
         * type : 类型
         * read : 是否已读，已读有值，未读为空
         * url : 网页
         */

        public String id;
        public String title;
        public String content;
        public String add_time;
        public String type;
        /**
         * read is empty while unread and holds some value once read, so test for emptiness rather
         * than for one specific value.
         */
        public String read;
        public String url;
    }

}
