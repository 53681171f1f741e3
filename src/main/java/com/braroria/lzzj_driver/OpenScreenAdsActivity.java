/*
 * Shows a splash advertisement for four seconds while counting down the remaining seconds, then
 * opens HomeActivity and finishes itself. The image path comes from a cached preference, and
 * tapping the skip area ends the countdown early through the same finish path.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;

/**
 * 开屏广告页面
 */
public class OpenScreenAdsActivity extends BaseActivity{
	private Activity context = this;
	private TextView tv_second;// '跳过'倒计时时间
	private ImageView iv_screen_ads;// 开屏广告图片
	private LinearLayout ll_jump_page;// 跳转布局

	@Override
	protected void initView() {
		setContentView(R.layout.activity_open_screen);
		
		tv_second = (TextView) findViewById(R.id.tv_second);
		ll_jump_page = (LinearLayout) findViewById(R.id.ll_jump_page);
		iv_screen_ads = (ImageView) findViewById(R.id.iv_screen_ads);
	}

	@Override
	protected void initListener() {
		ll_jump_page.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		String url = CacheUtils.getString(context, "screean_image_path", "");// 获取广告图片路径
    	BitmapUtils bitmapUtils = new BitmapUtils(context);
    	bitmapUtils.configDiskCacheEnabled(true);
    	bitmapUtils.configMemoryCacheEnabled(true);
    	bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
    	// With no cached path the default empty string leaves just picPath as the address.
    	bitmapUtils.display(iv_screen_ads, HttpRequest.picPath + url);
    	
		timer.start(); // 开始计时
	}

	@Override
	protected void processClick(View view) {
		switch (view.getId()) {
		case R.id.ll_jump_page: // 跳过
			// Calling onFinish directly cancels the timer first, so the countdown cannot later
			// launch HomeActivity a second time.
			timer.onFinish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops a pending finish from starting HomeActivity after this screen is gone.
		timer.cancel();
		super.onDestroy();
	}

	CountDownTimer timer = new CountDownTimer(4000, 1000) { // 第一个参数为总时间，第二个为间隔时间
		public void onTick(long millisUntilFinished) { // 用于显示时间
			// Integer division drops the fraction, e.g. 3400 ms left shows 3.
			tv_second.setText((millisUntilFinished / 1000) + ""); // 时间间隔的回调
		}

		public void onFinish() {
			timer.cancel(); // 停止计时并跳转到APP主页面
			startActivity(new Intent(context, HomeActivity.class));
			OpenScreenAdsActivity.this.finish();
		}
	};

}
