package com.braroria.lzzj_driver.tools;

import android.util.Log;

import com.braroria.lzzj_driver.BuildConfig;

/**
 * 日志, only in debug builds.
 */
public class L {
	private static final String TAG = "lzzj_driver";

	public static void e(String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void d(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
