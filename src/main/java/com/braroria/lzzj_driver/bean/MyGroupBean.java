/*
 * Holds one group member's entry with an int count, a driver name, picture, grade, mobile number
 * and an int driver type. Every field is private and is read or written only through plain getters
 * and setters, which do no checking.
 */
package com.braroria.lzzj_driver.bean;

public class MyGroupBean {
    /**
     * count : 邀请数量
     * driver_name : 司机名称
     * grade : 评分
     */

    private int count;
    private String driver_name;

    private String driver_pic;
    private String grade;
    private String mobile;

    /**
     * This accessor sits above the driver_type field it uses; Java lets methods refer to fields
     * declared later in the class body.
     */
    public int getDriver_type() {
        return driver_type;
    }

    public void setDriver_type(int driver_type) {
        this.driver_type = driver_type;
    }

    private int driver_type;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDriver_pic() {
        return driver_pic;
    }

    public void setDriver_pic(String driver_pic) {
        this.driver_pic = driver_pic;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }
}
