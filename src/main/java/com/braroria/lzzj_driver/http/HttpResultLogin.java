/*
 * The data field is itself a HttpResultLogin, so the payload is read as the same type nested
 * inside the outer HttpResult.
 */
package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpResult;

public class HttpResultLogin extends HttpResult {
	public HttpResultLogin data;

	public HttpResultLogin getData() {
		return data;
	}

	public void setData(HttpResultLogin data) {
		this.data = data;
	}
}
