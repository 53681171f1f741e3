package com.braroria.lzzj_driver.bean;

/**
 * The JSON extra of a JPush custom message.
 */
public class JPushAlertBean {
    private String type;
    private String txt;

    public String getType() {
        return type;
    }

    public String getTxt() {
        return txt;
    }
}
