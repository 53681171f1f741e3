/*
 * Request for the driver/takeOrder endpoint that carries did and order_id as public fields with
 * accessors.
 */
package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestTakeOrder extends HttpRequest {
	public String  did,order_id;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * Only the endpoint name is fixed, so did and order_id stay null until they are set.
	 */
	public HttpRequestTakeOrder() {
		this.funcName = "driver/takeOrder";
	}
}
