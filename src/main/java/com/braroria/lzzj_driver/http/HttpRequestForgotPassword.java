package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestForgotPassword extends HttpRequest {
	public String code,phone,user_pwd;

	public void setCode(String code) {
		this.code = code;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}

	public HttpRequestForgotPassword() {
		this.funcName = "driver/forgotPassword";
	}
}
