/*
 * Request object for the driver/getRegion endpoint that adds no parameters.
 */
package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestgetRegion extends HttpRequest {
	public HttpRequestgetRegion() {
		this.funcName = "driver/getRegion";
	}
	
}
