/*
 * Holds the parameters for the driver/register endpoint: the driver's phone, password, plate, ID
 * number, photo references, device, type and region fields, with the endpoint name set in the
 * constructor. All sixteen fields have a getter and setter pair, but only the first twelve can
 * also be assigned directly. Nothing here checks the values, so any field that is never set stays
 * null.
 */
package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestGetregister extends HttpRequest {
	public String phone; // 司机手机号
	public String user_pwd;//登陆密码
	public String car_licence_code;//车牌号
	public String driver_id;//司机身份证号码
	public String driver_id_pic;//司机身份证照
	public String car_pic;//车辆照片
	public String driver_licence_pic;//驾驶证照
	public String driver_pic;//司机照片
	public String car_code;//车辆代号
	/**
	 * The fields from here to region_name have no inline description, and like those above they
	 * are public.
	 */
	public String device_id;
	public String pro_type;
	public String region_name;
	
	/**
	 * Unlike the fields above, these four are private, so other code reaches them only through
	 * their accessors.
	 */
	private String driver_name;
	private String driver_worklicense;
	private String driver_navicert;
	private String com_id;

	public String getDriver_name() {
		return driver_name;
	}

	public void setDriver_name(String driver_name) {
		this.driver_name = driver_name;
	}

	public String getDriver_worklicense() {
		return driver_worklicense;
	}

	public void setDriver_worklicense(String driver_worklicense) {
		this.driver_worklicense = driver_worklicense;
	}

	public String getDriver_navicert() {
		return driver_navicert;
	}

	public void setDriver_navicert(String driver_navicert) {
		this.driver_navicert = driver_navicert;
	}

	public String getCar_code() {
		return car_code;
	}

	public String getCom_id() {
		return com_id;
	}

	public void setCom_id(String com_id) {
		this.com_id = com_id;
	}

	public void setCar_code(String car_code) {
		this.car_code = car_code;
	}

	public String getCar_licence_code() {
		return car_licence_code;
	}
	public void setCar_licence_code(String car_licence_code) {
		this.car_licence_code = car_licence_code;
	}
	public String getDriver_pic() {
		return driver_pic;
	}
	public void setDriver_pic(String driver_pic) {
		this.driver_pic = driver_pic;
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
	public String getCar_pic() {
		return car_pic;
	}
	public void setCar_pic(String car_pic) {
		this.car_pic = car_pic;
	}
	public String getDriver_licence_pic() {
		return driver_licence_pic;
	}
	public void setDriver_licence_pic(String driver_licence_pic) {
		this.driver_licence_pic = driver_licence_pic;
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
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getPro_type() {
		return pro_type;
	}
	public void setPro_type(String pro_type) {
		this.pro_type = pro_type;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	/**
	 * The constructor only names the endpoint for the HttpRequest base; it fills no parameter
	 * fields.
	 */
	public HttpRequestGetregister() {
		this.funcName = "driver/register";
	}
}
