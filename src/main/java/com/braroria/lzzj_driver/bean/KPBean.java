package com.braroria.lzzj_driver.bean;

import java.util.List;

/**
 * The boot picture reply: the outer object holds data, each item a path.
 */
public class KPBean {
    private String path;
    private List<KPBean> data;

    public String getPath() {
        return path;
    }

    public List<KPBean> getData() {
        return data;
    }
}
