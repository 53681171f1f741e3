package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpSetDistance extends HttpRequest {
	public String did,distance;

	public void setDid(String did) {
		this.did = did;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public HttpSetDistance() {
		this.funcName = "driver/setDistance";
	}
}
