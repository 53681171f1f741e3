package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestGetOnCar extends HttpRequest {
	public String order_id;

	public HttpRequestGetOnCar() {
		this.funcName = "driver/getOnCar";
	}
}
