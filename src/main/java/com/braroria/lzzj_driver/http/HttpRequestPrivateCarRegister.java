/*
 * Collects the fields for the driver/privateRegister endpoint and checks them before use. Every
 * field is private and has a getter and setter. canUsed checks the fields in a fixed order and
 * logs the first one that is null or empty through L.e, then returns false. When every field is
 * filled, it logs the set through L.d and returns true. canUsed only means something after the
 * setters have run, since every field starts null.
 */
package com.braroria.lzzj_driver.http;

import android.text.TextUtils;

import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.tools.L;

public class HttpRequestPrivateCarRegister extends HttpRequest
{
	
	public HttpRequestPrivateCarRegister() {
		this.funcName = "driver/privateRegister";
	}
	/**
	 * 车辆代号
	 */
	private String car_code;
	/**
	 * 司机姓名
	 */
	private String driver_name;
	/**
	 * 司机身份证号
	 */
	private String	 driver_id;
	/**
	 * 身份证照片（正面）
	 */
	private String driver_id_pic;
	/**
	 * 身份证照片（背面）
	 */
	private String driver_back_pic;
	/**
	 * 车照片
	 */
	private String driver_vehicle_pic;
	/**运营业务许可证照片*/
	private String driver_licence_pic;
	/**
	 * 司机手机号
	 */
	private String	 phone;
	/**
	   * 密码
	 */
	private String	 user_pwd;
	/**
	 *  姓名
	 */
	private String	 user_name;
	/**
	 * 设备id
	 */
	private String device_id;
	/**
	 *  区域名称
	 */
	private String	 region_name;
	/**
	 * inv_code and code have no description here, but canUsed requires both to be non-empty.
	 */
	private String inv_code;
	private String code;
	

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getUser_pwd() {
		return user_pwd;
	}
	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getCar_code() {
		return car_code;
	}
	public void setCar_code(String car_code) {
		this.car_code = car_code;
	}
	public String getDriver_id() {
		return driver_id;
	}
	public void setDriver_id(String driver_id) {
		this.driver_id = driver_id;
	}
	public String getDriver_id_pic() {
		return driver_id_pic;
	}
	public void setDriver_id_pic(String driver_id_pic) {
		this.driver_id_pic = driver_id_pic;
	}
	public String getDriver_licence_pic() {
		return driver_licence_pic;
	}
	public void setDriver_licence_pic(String driver_licence_pic) {
		this.driver_licence_pic = driver_licence_pic;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	public String getInv_code() {
		return inv_code;
	}
	public void setInv_code(String inv_code) {
		this.inv_code = inv_code;
	}
	
	public String getDriver_vehicle_pic() {
		return driver_vehicle_pic;
	}
	public void setDriver_vehicle_pic(String driver_vehicle_pic) {
		this.driver_vehicle_pic = driver_vehicle_pic;
	}
	
	public String getDriver_back_pic() {
		return driver_back_pic;
	}
	public void setDriver_back_pic(String driver_back_pic) {
		this.driver_back_pic = driver_back_pic;
	}
	public String getDriver_name() {
		return driver_name;
	}
	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}


	/**
	 * Only the first missing field is reported. If driver_name and phone are both empty, only
	 * "driver_name is empty" is logged, because this chain's order, not the order of the field
	 * declarations, decides which message appears. TextUtils.isEmpty treats null and "" alike, but
	 * a string of spaces passes the check.
	 */
	public boolean canUsed()
	{
		if (TextUtils.isEmpty(driver_name))
		{
			L.e("driver_name is empty");
		}
		else if (TextUtils.isEmpty(driver_back_pic))
		{
			L.e("driver_back_pic is empty");
		}
		else if (TextUtils.isEmpty(driver_vehicle_pic))
		{
			L.e("driver_vehicle_pic is empty");
		}
		else if (TextUtils.isEmpty(inv_code))
		{
			L.e("inv_code is empty");
		}
		else if (TextUtils.isEmpty(region_name))
		{
			L.e("region_name is empty");
		}
		else if (TextUtils.isEmpty(driver_licence_pic))
		{
			L.e("driver_licence_pic is empty");
		}
		else if (TextUtils.isEmpty(driver_id_pic))
		{
			L.e("driver_id_pic is empty");
		}
		else if (TextUtils.isEmpty(driver_id))
		{
			L.e("driver_id is empty");
		}
		else if (TextUtils.isEmpty(car_code))
		{
			L.e("car_code is empty");
		}
		else if (TextUtils.isEmpty(device_id))
		{
			L.e("device_id is empty");
		}
		else if (TextUtils.isEmpty(phone))
		{
			L.e("phone is empty");
		}
		else if (TextUtils.isEmpty(user_pwd))
		{
			L.e("user_pwd is empty");
		}
		else if (TextUtils.isEmpty(code))
		{
			L.e("code is empty");
		}
		else if (TextUtils.isEmpty(user_name))
		{
			L.e("user_name is empty");
		}
		else 
		{
			// The success log prints every checked field except user_pwd, including the phone
			// number, the ID number and both codes.
			L.d("{region_name="+region_name+",car_code="+car_code+",driver_name"+driver_name
					+",user_name="+user_name+",phone="+phone+",driver_id="+driver_id
					+",driver_id_pic="+driver_id_pic+",driver_back_pic="+driver_back_pic
					+",driver_licence_pic="+driver_licence_pic
					+",driver_vehicle_pic="+driver_vehicle_pic+",device_id="+device_id
					+",inv_code="+inv_code+",code="+code+"}");
			return true;
		}
		// Every branch that logged a missing field falls through to here.
		return false;
	}

}
