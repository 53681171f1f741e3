/*
 * Holds a user-invitation summary: an invitation code, a QR code image address, an invitation
 * count and a money value. Private fields are exposed only through plain getters and setters with
 * no checks.
 */
package com.braroria.lzzj_driver.bean;

public class InvUsersDetailBean {
    /**
     * qr_code : QR码图片地址
     */
    private String inv_code_users;
    private String qr_code;
    /**
     * Primitive int, so it reads as 0 until set.
     */
    private int inv_users_num;
    private String inv_users_money;

    public String getInv_code_users() {
        return inv_code_users;
    }

    public void setInv_code_users(String inv_code_users) {
        this.inv_code_users = inv_code_users;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public int getInv_users_num() {
        return inv_users_num;
    }

    public void setInv_users_num(int inv_users_num) {
        this.inv_users_num = inv_users_num;
    }

    public String getInv_users_money() {
        return inv_users_money;
    }

    public void setInv_users_money(String inv_users_money) {
        this.inv_users_money = inv_users_money;
    }
}
