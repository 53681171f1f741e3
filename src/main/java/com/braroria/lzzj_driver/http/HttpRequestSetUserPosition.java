package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestSetUserPosition extends HttpRequest {
	public String did,lat,lon,device_id;

	public void setDid(String did) {
		this.did = did;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public HttpRequestSetUserPosition() {
		this.funcName = "driver/setUserPosition";
	}
}
