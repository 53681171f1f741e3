/*
 * Runs the splash screen. Two seconds after creation it shows the skip button, starts a background
 * countdown thread and requests boot pictures to load into the ad image. The countdown thread, a
 * skip click and onDestroy share the volatile fields isNext and time. nextPage opens the home
 * screen either when a skip click happens or when the countdown reaches zero.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.braroria.lzzj_driver.bean.KPBean;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.braroria.lzzj_driver.tools.Utils;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WelComeActivity extends Activity {
	private Button mBtnNext;
	/**
	 * Set true by a skip click or by onDestroy, so the countdown's zero tick does not call
	 * nextPage a second time.
	 */
	private volatile boolean isNext = false;
	/**
	 * Seconds left. The thread lowers it after each one-second sleep, and setting it to -1 ends
	 * the loop at its next check.
	 */
	private volatile int time = 3;
	private Handler handler = new Handler();
	private BitmapUtils bitmapUtils;
	private Intent it;
	public ImageView adimage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wel_come);
		adimage = (ImageView) this.findViewById(R.id.adimage);
		mBtnNext = (Button) this.findViewById(R.id.btn_next);

		bitmapUtils = new BitmapUtils(this);
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
		// each ad bitmap takes.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);

		it = new Intent(this, HomeActivity.class);
		mBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isNext = true;
				// With time at -1 the countdown loop's condition fails at its next check, so no
				// further ticks are posted.
				time = -1;
				nextPage();
			}
		});
		// Stays hidden until the delayed runnable below shows it after 2000 ms.
		mBtnNext.setVisibility(View.GONE);

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mBtnNext.setVisibility(View.VISIBLE);
				new Thread(myRunnable).start();
				getAds();
			}
		}, 2000);

	}

	@Override
	protected void onDestroy() {
		// Leaving the screen ends the countdown before it can start the home screen.
		isNext = true;
		time = -1;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void nextPage() {

		mBtnNext.setEnabled(false);

		startActivity(it);

		// The stored VERSION defaults to 0 when nothing has been saved yet.
		SharedPreferences sp = getSharedPreferences("first_start",
				MODE_APPEND);
		int version = sp.getInt("VERSION", 0);

		if (version < Utils.getVersionCode(this)) {
			// This is started after the home screen, so it opens over it.
			Intent it = new Intent(this, IntroduceActivity.class);
			startActivity(it);
		}

		// Finishing the splash screen means Back does not return to it.
		finish();
	}

	Runnable myRunnable = new Runnable() {
		public void run() {
			// Starting from 3, ticks are posted showing 3, 2, 1 and 0. After the 0 tick, time
			// drops to -1 and the loop ends. Each posted runnable reads time when it runs on the
			// UI thread, not when it was posted.
			while (time >= 0) {
				runOnUiThread(new Runnable() {
					public void run() {

						if (time > 0) {
							mBtnNext.setText(time + " 秒");
						} else {
							mBtnNext.setText(time + " 秒");
							if (!isNext) {
								nextPage();
							}
						}
					}
				});
				try {
					Thread.sleep(1000); // 线程暂停1秒，单位毫秒
				} catch (Exception e) {
				}
				time--;
			}
		}
	};

	public void getAds() {
		AjaxParams params = new AjaxParams();
		params.put("type", "1");
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.get(HttpRequest.picPath + "/api/driver/getBootPic", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							JSONObject jb = new JSONObject(t.toString());
							// Only code 200 counts as success. Any other code is ignored without a
							// message.
							if (jb.getInt("code") == 200) {
								Gson gson = new Gson();
								KPBean kpbean = gson.fromJson(
										t.toString(), KPBean.class);
								List<KPBean> kplist = kpbean.getData();
								// Each URL is built by appending the item's path to picPath. All
								// of them are displayed into the same ImageView, and an empty list
								// displays nothing.
								for (int i = 0; i < kplist.size(); i++) {
									String url = HttpRequest.picPath
											+ kplist.get(i)
													.getPath();
									bitmapUtils.display(adimage, url);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A failed request is only printed, and the splash screen carries on
						// without an ad.
						System.out.println("完成1" + strMsg);
					}

				});
	}
}
