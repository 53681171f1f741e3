package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestGetOffCar extends HttpRequest {
	public String order_id,amount;

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public HttpRequestGetOffCar() {
		this.funcName = "driver/getOffCar";
	}
}
