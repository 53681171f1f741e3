package com.braroria.lzzj_driver.bean;

import java.util.List;

/**
 * 我的评论
 */
public class MyCommentBean {

    /**
     * code : 200
     * message : 数据返回
     * data : [{"content":"文化文化","create_time":"2016-07-22 19:23:42","grade":"4.8"},{"content":"文化人","create_time":"2016-07-22 19:23:33","grade":"3.8"}]
     */

    public int code;
    public String message;
    public List<CommentBean> data;

    /**
     * grade is a decimal string such as "4.8"; parse it before comparing or averaging.
     */
    public class CommentBean {
        /**
         * content : 文化文化
         * create_time : 2016-07-22 19:23:42
         * grade : 4.8
         */

        public String content;
        public String create_time;
        public String grade;
    }

}
