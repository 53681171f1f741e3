/*
 * Static helpers that read and write app settings in one private SharedPreferences file. The file
 * is opened lazily from the Context of the first call and shared by all later calls. The generic
 * boolean and string put and get methods do the work, and each named helper wraps them with a
 * fixed key and default, such as the login token, uid, driver position, city, picture URL and
 * first-run flag. getDid alone reads a different preferences file. Writes use commit, so each put
 * reaches storage before it returns.
 */
package com.braroria.lzzj_driver.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheUtils {
	/**
	 * SharedPreferences文件名
	 */
	private static final String CACHE_FILE_NAME = "HiGoDriver";

	/**
	 * SharedPreferences
	 */
	private static SharedPreferences mSharedPreferences;

	/**
	 * 保存Boolean类型数据
	 * 
	 * @param context
	 * @param key
	 *            保存的键
	 * @param value
	 *            保存的值
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME,
					Context.MODE_PRIVATE);
		}
		// commit writes synchronously and blocks the calling thread, and its boolean result is not
		// passed back to the caller.
		mSharedPreferences.edit().putBoolean(key, value).commit();
	}
	/**
	 * 获取Boolean类型数据
	 * 
	 * @param context
	 * @param key
	 *            保存的键
	 * @param defValue
	 *            默认的值
	 */
	public static boolean getBoolean(Context context, String key,
			boolean defValue) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME,
					Context.MODE_PRIVATE);
		}
		return mSharedPreferences.getBoolean(key, defValue);
	}
	/**
	 * 保存String类型数据
	 * 
	 * @param context
	 * @param key
	 *            保存的键
	 * @param value
	 *            保存的值
	 */
	public static void putString(Context context, String key, String value) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME,
					Context.MODE_PRIVATE);
		}
		mSharedPreferences.edit().putString(key, value).commit();
	}
	/**
	 * 获取String类型数据
	 * 
	 * @param context
	 * @param key
	 *            保存的键
	 * @param defValue
	 *            默认的值
	 */
	public static String getString(Context context, String key, String defValue) {
		if (mSharedPreferences == null) {
			mSharedPreferences = context.getSharedPreferences(CACHE_FILE_NAME,
					Context.MODE_PRIVATE);
		}
		return mSharedPreferences.getString(key, defValue);
	}

	
	
	
	
	/**
	 * Logged in means a non-empty "token" value, so a missing key and a stored "" both read as
	 * logged out.
	 */
	public static boolean isLogin(Context context) {
		String token = getString(context, "token", "");
		if ("".equals(token)) {
			return false;
		} else {
			return true;
		}
	}

	
	
	
	/**
	 * The URL itself is the preference key, so each URL keeps its own value, and an absent one
	 * reads as "".
	 */
	public static String getReq_token(Context context,String url) {
		return getString(context, url, "");
	}

	/**
	 * This stores "" rather than removing the key, so getReq_token cannot tell a cleared URL from
	 * one that was never set.
	 */
	public static void clearReq_token(Context context,String url) {
		putString(context, url, "");
	}

	
	
	
	public static String getUid(Context context) {
		return getString(context, "uid", "");
	}

	public static void setUid(Context context, String uid) {
		putString(context, "uid", uid);
	}
	
	
	
	/**
	 * 当前纬度
	 * @param context
	 * @param lat
	 */
	public static void setDriverLat(Context context, String lat) {
		// Coordinates are stored as strings exactly as given, and the getters return "" until a
		// value has been set.
		putString(context, "driver_lat", lat);
	}
	/**
	 * 当前经度
	 * @param context
	 * @param lon
	 */
	public static void setDriverLon(Context context, String lon) {
		putString(context, "driver_lon", lon);
	}
	/**
	 * 当前纬度
	 * @param context
	 */
	public static String getDriverLat(Context context) {
		return getString(context, "driver_lat", "");
	}
	/**
	 * 当前经度
	 * @param context
	 */
	public static String getDriverLon(Context context) {
		return getString(context, "driver_lon", "");
	}
	
	/**
	 * 当前城市
	 * @param context
	 */
	public static String getDriverCity(Context context) {
		return getString(context, "driver_city", "");
	}
	/**
	 * 当前城市
	 * @param context
	 * @param city
	 */
	public static void setDriverCity(Context context, String city) {
		putString(context, "driver_city", city);
	}
	
	
	/**
	 * Reads key "UID" from a separate file also named "UID", not from CACHE_FILE_NAME, so setUid
	 * and getUid do not affect it.
	 */
	public static String getDid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("UID", Context.MODE_PRIVATE);
		return preferences.getString("UID", "");
	}

	
	/**
	 * 抢单成功 是否空车
	 * @param context
	 * @param isEmpty
	 */
	public static void setDriverEmpty(Context context, boolean isEmpty) {
		putBoolean(context, "is_Empty", isEmpty);
	}
	
	/**
	 * 抢单成功 是否空车
	 * @param context
	 */
	public static boolean getDriverEmpty(Context context) {
		return getBoolean(context, "is_Empty", false);
	}
	
	/**
	 * 设置司机图片的URL
	 * @param context
	 * @param urlPath
	 */
	public static void setDriverPic(Context context, String urlPath) {
		putString(context, "driver_pic", urlPath);
	}
	
	/**
	 * 获取司机图片的URL
	 * @param context
	 */
	public static String getDriverPic(Context context) {
		return getString(context, "driver_pic", "");
	}
	
	public static void setFirst(Context context ,boolean isFirst){
		putBoolean(context, "is_first", isFirst);
	}
	public static boolean isFirst(Context context){
		// Defaults to true, so a fresh install reports first run until false is stored.
		return getBoolean(context, "is_first", true);
	}
	
	public static void setDeviceId(Context context ,String deviceId){
		putString(context, "device_id", deviceId);
	}
	
	/**
	 * Reads the value that setDeviceId stores under "device_id", or "" if none was stored.
	 */
	public static String getDevideId(Context context){
		return getString(context, "device_id", "");
	}
}
