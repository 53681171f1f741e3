/*
 * Request for the driver/changePsw call, set in the constructor; the public uid, oldpwd and newpwd
 * fields hold the values the setters fill in.
 */
package com.braroria.lzzj_driver.http;

import com.braroria.lzzj_driver.tools.HttpRequest;

public class HttpChangePsw extends HttpRequest {
	public String uid,oldpwd,newpwd;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setOldpwd(String oldpwd) {
		this.oldpwd = oldpwd;
	}

	public void setNewpwd(String newpwd) {
		this.newpwd = newpwd;
	}

	public HttpChangePsw() {
		this.funcName = "driver/changePsw";
	}
}
