/*
 * Holds one invited passenger's head picture, nickname, count, money sum and mobile number, all as
 * strings; it has getters but no setters.
 */
package com.braroria.lzzj_driver.bean;

/**
 * A passenger I invited (driver/invUsers).
 */
public class InvUserBean {
    private String head_pic;
    private String nickname;
    private String count;
    private String money_sum;
    private String mobile;

    public String getHead_pic() {
        return head_pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCount() {
        return count;
    }

    public String getMoney_sum() {
        return money_sum;
    }

    public String getMobile() {
        return mobile;
    }
}
