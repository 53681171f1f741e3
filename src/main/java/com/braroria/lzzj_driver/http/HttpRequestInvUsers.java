package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestInvUsers extends HttpRequest {
	public String did;

	public void setDid(String did) {
		this.did = did;
	}

	public HttpRequestInvUsers() {
		this.funcName = "driver/invUsers";
	}
}
