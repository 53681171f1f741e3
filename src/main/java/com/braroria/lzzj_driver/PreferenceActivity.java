/*
 * Lets the driver pick one of three order-listening options (real-time, booked, or all), saved
 * through CacheUtils under "listen_preference" as "1", "2" or "3". The three ImageViews act as a
 * single-choice radio group: each branch sets one to the pressed drawable and the other two to
 * normal. initData restores the saved choice, and processClick saves a new one at once.
 * initListener uses the views that initView looks up, so initView must run first.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.braroria.lzzj_driver.base.HiGoApplication;
import com.braroria.lzzj_driver.tools.CacheUtils;

//偏好设置页面
public class PreferenceActivity extends BaseActivity {
	/**
	 * Kept as the Context for CacheUtils reads and writes.
	 */
	private Activity context = this;

	private LinearLayout ll_real_time;// 实时约车的父布局
	private ImageView iv_real_time;// 实时约车的单选框
	private LinearLayout ll_booking;// 预约约车的父布局
	private ImageView iv_booking;// 预约约车的单选框
	private LinearLayout ll_all;// 全部的父布局
	private ImageView iv_all;// 全部的单选框
	private RelativeLayout rl_return;// 返回

	@Override
	protected void initView() {
		// 添加到Activity栈中,便于统一管理
		HiGoApplication.getInstance().addActivity2List(this);
		setContentView(R.layout.activity_preference);

		ll_real_time = (LinearLayout) findViewById(R.id.ll_real_time);
		ll_booking = (LinearLayout) findViewById(R.id.ll_booking);
		ll_all = (LinearLayout) findViewById(R.id.ll_all);

		iv_real_time = (ImageView) findViewById(R.id.iv_real_time);
		iv_booking = (ImageView) findViewById(R.id.iv_booking);
		iv_all = (ImageView) findViewById(R.id.iv_all);

		rl_return = (RelativeLayout) findViewById(R.id.rl_return);

	}

	@Override
	protected void initListener() {
		ll_real_time.setOnClickListener(this);
		ll_booking.setOnClickListener(this);
		ll_all.setOnClickListener(this);
		rl_return.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		// 回显选择
		String preference = getPreference();
		// An empty value means nothing has been saved yet, so real-time is shown as the default.
		if (TextUtils.isEmpty(preference) || "1".equals(preference)) {
			// 显示实时约车选中
			iv_real_time.setImageResource(R.drawable.radio_btn_pressed);
			iv_booking.setImageResource(R.drawable.radio_btn_normal);
			iv_all.setImageResource(R.drawable.radio_btn_normal);
		} else if ("2".equals(preference)) {
			// 显示预约约车选中
			iv_real_time.setImageResource(R.drawable.radio_btn_normal);
			iv_booking.setImageResource(R.drawable.radio_btn_pressed);
			iv_all.setImageResource(R.drawable.radio_btn_normal);
		} else if ("3".equals(preference)) {
			// 显示全部选中
			iv_real_time.setImageResource(R.drawable.radio_btn_normal);
			iv_booking.setImageResource(R.drawable.radio_btn_normal);
			iv_all.setImageResource(R.drawable.radio_btn_pressed);
		}
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.rl_return:
			// 返回-关闭当前页面
			finish();
			break;
		// Each option is written to the cache on tap, with no confirm step, and the radio images
		// are updated to match.
		case R.id.ll_real_time:
			// 实时约车
			setPreference(1);
			iv_real_time.setImageResource(R.drawable.radio_btn_pressed);
			iv_booking.setImageResource(R.drawable.radio_btn_normal);
			iv_all.setImageResource(R.drawable.radio_btn_normal);
			break;
		case R.id.ll_booking:
			// 预约约车
			setPreference(2);
			iv_real_time.setImageResource(R.drawable.radio_btn_normal);
			iv_booking.setImageResource(R.drawable.radio_btn_pressed);
			iv_all.setImageResource(R.drawable.radio_btn_normal);
			break;
		case R.id.ll_all:
			// 全部
			setPreference(3);
			iv_real_time.setImageResource(R.drawable.radio_btn_normal);
			iv_booking.setImageResource(R.drawable.radio_btn_normal);
			iv_all.setImageResource(R.drawable.radio_btn_pressed);
			break;
		default:
			break;
		}
	}

	/**
	 * 创建偏好设置的缓存
	 * 
	 * @param num
	 */
	private void setPreference(int num) {
		// num + "" turns 1 into "1", the same strings that initData compares against.
		CacheUtils.putString(context, "listen_preference", num + "");
	}

	/**
	 * 获取偏好设置的缓存
	 */
	private String getPreference() {
		// The "" default is what initData treats as "nothing saved", which shows real-time as
		// selected.
		return CacheUtils.getString(context, "listen_preference", "");
	}
}
