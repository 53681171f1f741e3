package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestDelOrder extends HttpRequest {
	public String order_id;

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public HttpRequestDelOrder() {
		this.funcName = "driver/delOrder";
	}
}
