package com.braroria.lzzj_driver.tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.tsz.afinal.http.AjaxParams;

/**
 * A request's parameters are the subclass's own fields, sent under their field names; funcName is
 * the path below basePath.
 */
public abstract class HttpRequest extends AjaxParams {
	/**
	 * The server address: system property "lzzj.server", else environment variable
	 * "LZZJ_SERVER", else a backend on this machine.
	 */
	private static final String SERVER = server();

	public static String basePath = SERVER + "/api/";
	public static String picPath = SERVER;
	public static String hostPath = SERVER;
	public static String uploadPath = SERVER + "/api/";

	protected String funcName;

	private static String server() {
		String server = System.getProperty("lzzj.server");
		if (server == null || server.length() == 0) {
			server = System.getenv("LZZJ_SERVER");
		}
		if (server == null || server.length() == 0) {
			server = "http://127.0.0.1:8083";
		}
		return server;
	}

	public String getFuncName() {
		return basePath + funcName;
	}

	public void genParams() {
		for (Field field : getClass().getDeclaredFields()) {
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			try {
				field.setAccessible(true);
				Object value = field.get(this);
				if (value != null) {
					put(field.getName(), String.valueOf(value));
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
