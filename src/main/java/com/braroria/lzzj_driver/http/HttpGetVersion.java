/*
 * Request object for the driver/getVersion endpoint that carries no parameters of its own.
 */
package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpGetVersion extends HttpRequest  {
	public HttpGetVersion() {
		this.funcName = "driver/getVersion";
	}
	
	
}
