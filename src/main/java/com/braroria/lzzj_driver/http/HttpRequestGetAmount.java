/*
 * Request for the driver/getAmount endpoint that carries did and p as public fields with matching
 * accessors.
 */
package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpRequestGetAmount extends HttpRequest {
	public String  did,p;

	public String getDid() {
		return did;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	/**
	 * Only the endpoint name is fixed here, so did and p stay null until they are set.
	 */
	public HttpRequestGetAmount() {
		this.funcName = "driver/getAmount";
	}
	
}
