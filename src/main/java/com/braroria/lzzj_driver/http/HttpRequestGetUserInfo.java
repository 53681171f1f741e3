package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestGetUserInfo extends HttpRequest {
	public String did;

	public void setDid(String did) {
		this.did = did;
	}

	public HttpRequestGetUserInfo() {
		this.funcName = "driver/getUserInfo";
	}
}
