package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestChangeStatus extends HttpRequest {
	public String did,status;

	public void setDid(String did) {
		this.did = did;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public HttpRequestChangeStatus() {
		this.funcName = "driver/changeStatus";
	}
}
