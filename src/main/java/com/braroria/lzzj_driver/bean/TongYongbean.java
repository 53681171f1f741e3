package com.braroria.lzzj_driver.bean;

/**
 * A plain reply whose data is a String, e.g. the stored path of an upload.
 */
public class TongYongbean {
    public String data;
}
