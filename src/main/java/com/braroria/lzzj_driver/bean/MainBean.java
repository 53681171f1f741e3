/*
 * Holds four string values for a main screen summary: orders about to set out, orders already
 * under way, a distance, and a count for the list. Each field is private with a plain getter and
 * setter, and no value is checked or converted.
 */
package com.braroria.lzzj_driver.bean;

public class MainBean {
    /**
     * setout : 即将出发的订单数
     * bourn : 已经启程
     * distance : 距离
     * listnum : 列表显示的数量
     */

    private String setout;
    private String bourn;
    private String distance;
    /**
     * Although it describes a count, listnum is a String, so a caller must parse it before using
     * it as a number.
     */
    private String listnum;

    public String getSetout() {
        return setout;
    }

    public void setSetout(String setout) {
        this.setout = setout;
    }

    public String getBourn() {
        return bourn;
    }

    public void setBourn(String bourn) {
        this.bourn = bourn;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getListnum() {
        return listnum;
    }

    public void setListnum(String listnum) {
        this.listnum = listnum;
    }
}
