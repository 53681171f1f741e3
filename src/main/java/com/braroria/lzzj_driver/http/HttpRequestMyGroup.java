package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestMyGroup extends HttpRequest {
	public String did;

	public void setDid(String did) {
		this.did = did;
	}

	public HttpRequestMyGroup() {
		this.funcName = "driver/myGroup";
	}
}
