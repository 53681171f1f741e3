package com.braroria.lzzj_driver.bean;

import java.util.List;

public class BankListBean {

    /**
     * code : 200
     * message : 数据返回
     * data : 广州银行
     */

    public int code;
    public String message;
    /**
     * data is a plain list of bank names, not objects.
     */
    public List<String> data;

}
