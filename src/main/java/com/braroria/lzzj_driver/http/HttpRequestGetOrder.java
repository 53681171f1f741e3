package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestGetOrder extends HttpRequest {
	public String did,p;

	public void setDid(String did) {
		this.did = did;
	}

	public void setP(String p) {
		this.p = p;
	}

	public HttpRequestGetOrder() {
		this.funcName = "driver/getOrder";
	}
}
