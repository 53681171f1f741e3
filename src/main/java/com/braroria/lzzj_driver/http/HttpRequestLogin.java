package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestLogin extends HttpRequest {
	public String user_name,user_pwd,device_id;

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public HttpRequestLogin() {
		this.funcName = "driver/login";
	}
}
