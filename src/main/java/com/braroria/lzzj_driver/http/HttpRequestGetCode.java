package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestGetCode extends HttpRequest {
	public String phone;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public HttpRequestGetCode() {
		this.funcName = "driver/getCode";
	}
}
