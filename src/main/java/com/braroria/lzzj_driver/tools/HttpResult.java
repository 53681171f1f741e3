package com.braroria.lzzj_driver.tools;

/**
 * The common reply: code and message (Gson turns a numeric code into text).
 */
public class HttpResult {
	public String code;
	public String message;

	public HttpResult() {
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
