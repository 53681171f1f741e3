/*
 * Request for the driver/getUserRegStatus endpoint; its only parameter is a private phone field
 * filled through setPhone.
 */
package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequstGetUserRegStatus extends HttpRequest {
	private String phone;

	public HttpRequstGetUserRegStatus() {
		this.funcName = "driver/getUserRegStatus";
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	
}
