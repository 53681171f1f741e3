package com.braroria.lzzj_driver.bean;

/**
 * The data of driver/getUserInfo; driver_type 1 = taxi, 2 = private car.
 */
public class UserBean {
    private int driver_type;

    public int getDriver_type() {
        return driver_type;
    }
}
