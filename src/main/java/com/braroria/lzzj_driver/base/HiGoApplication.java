package com.braroria.lzzj_driver.base;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HiGoApplication extends Application {
	private static HiGoApplication instance;
	/**
	 * Weak references, so a screen closed by other means is not kept alive by the list.
	 */
	private List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static HiGoApplication getInstance() {
		return instance;
	}

	public void addActivity2List(Activity activity) {
		activityList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * Finishes every listed screen and empties the list.
	 */
	public void delAllActivityFromList() {
		for (WeakReference<Activity> ref : activityList) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
