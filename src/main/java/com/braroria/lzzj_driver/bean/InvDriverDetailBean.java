/*
 * Holds a driver's invitation details: the driver's own invitation code, the address of a QR code
 * image, two invitation counts and an invitation money value. The fields are private and reached
 * only through plain getters and setters, which neither check nor convert values.
 */
package com.braroria.lzzj_driver.bean;

public class InvDriverDetailBean {


    /**
     * inv_code_self : 邀请码
     * qr_code : QR码图片地址
     */
    private String inv_code_self;
    private String qr_code;
    /**
     * Both counts are primitive ints, so they read as 0 until a setter or deserializer assigns
     * them.
     */
    private int inv_driver_num;
    private int inv_driver_num_already;
    /**
     * Money is kept as a String, unlike the two counts above, so it must be parsed before any sum.
     */
    private String inv_driver_money;

    public String getInv_code_self() {
        return inv_code_self;
    }

    public void setInv_code_self(String inv_code_self) {
        this.inv_code_self = inv_code_self;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public int getInv_driver_num() {
        return inv_driver_num;
    }

    public void setInv_driver_num(int inv_driver_num) {
        this.inv_driver_num = inv_driver_num;
    }

    public int getInv_driver_num_already() {
        return inv_driver_num_already;
    }

    public void setInv_driver_num_already(int inv_driver_num_already) {
        this.inv_driver_num_already = inv_driver_num_already;
    }

    public String getInv_driver_money() {
        return inv_driver_money;
    }

    public void setInv_driver_money(String inv_driver_money) {
        this.inv_driver_money = inv_driver_money;
    }


}
