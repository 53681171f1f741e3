package com.braroria.lzzj_driver.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.Toast;

public class Utils {

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 拨打电话: calls directly (CALL_PHONE), or opens the dialer when the call is not permitted.
	 */
	public static void call(Context context, String phone) {
		Uri uri = Uri.parse("tel:" + phone);
		try {
			context.startActivity(new Intent(Intent.ACTION_CALL, uri));
		} catch (SecurityException e) {
			context.startActivity(new Intent(Intent.ACTION_DIAL, uri));
		}
	}

	/**
	 * Returns {width, height} in pixels.
	 */
	public static int[] getScreenWH(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
