package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestGetCurrentOrder extends HttpRequest {
	public String lat,lon,did;

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public HttpRequestGetCurrentOrder() {
		this.funcName = "driver/getCurrentOrder";
	}
}
