/*
 * Holds a single file path for upload; this class assigns no funcName itself.
 */
package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

/**
 * @Describe：文件上传
 */
public class HttpRequestfileUpload extends HttpRequest {
	public String file; // 要上传的文件路径

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}


}
