/*
 * Plays the splash screen's fade-and-grow animation while, in parallel, fetching an ad image path
 * and caching it under screean_image_path. When the animation ends, the first launch goes to
 * GuideActivity and clears the first-launch flag. Every later launch goes to
 * OpenScreenAdsActivity, and the splash finishes in both cases.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.braroria.lzzj_driver.bean.ScreenAdsData;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 启动页
 * 
 * @package_name com.braroria.lzzj_driver
 */
public class SplashActivity extends com.braroria.lzzj_driver.base.BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, because window features must be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		initView();
		getOpenScreenAdsImage();
	}

	/**
	 * 动画
	 */
	private void initView() {
		RelativeLayout rlRoot = (RelativeLayout) findViewById(R.id.rl_splash_root);
		// With false, each child keeps its own interpolator. The set ends after the longer 2000 ms
		// alpha, and that is when the listener's onAnimationEnd fires.
		AnimationSet animationSet = new AnimationSet(false);

		// 缩放动画
		ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Grows from zero to full size around the view's centre in 1000 ms, then holds the final
		// frame.
		scaleAnim.setDuration(1000);
		scaleAnim.setFillAfter(true);

		// 透明度
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		// The fade runs twice as long as the scale, so for the second second the view is full size
		// but still fading in.
		alphaAnim.setDuration(2000);
		alphaAnim.setFillAfter(true);

		animationSet.addAnimation(alphaAnim);
		animationSet.addAnimation(scaleAnim);
		animationSet.setAnimationListener(new MyAnimationListener());
		rlRoot.startAnimation(animationSet);
	}

	/**
	 * 获取启动广告开屏图的地址
	 */
	private void getOpenScreenAdsImage() {
		// Only caches the first ad image path for later use. Navigation does not wait for this
		// request, and with no data, or a body that isn't JSON, the earlier cached path is kept.
		AjaxParams params = new AjaxParams();
		params.put("type", "1");
		new FinalHttp().post(HttpRequest.basePath + "Api/getBootPic", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						ScreenAdsData bean;
						try {
							bean = new Gson().fromJson(t.toString(),
									ScreenAdsData.class);
						} catch (JsonSyntaxException e) {
							return;
						}
						// Gson returns null for an empty body, which is why bean is checked. The
						// cache is updated only for code 200 with at least one entry.
						if (bean != null && bean.code == 200 && bean.data != null && bean.data.size() > 0) {
							String path = bean.data.get(0).path;
							CacheUtils.putString(SplashActivity.this,
									"screean_image_path", path);
						}

					}
				});
	}

	class MyAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// 判断是否是第一次启动
			if (CacheUtils.isFirst(SplashActivity.this)) {
				// 跳转到新手引导页面
				Intent intent = new Intent(SplashActivity.this,
						GuideActivity.class);
				// The flag is cleared right after the guide starts, so only the first finished
				// animation leads to the guide.
				startActivity(intent);
				// 更新标志
				CacheUtils.setFirst(SplashActivity.this, false);
			} else {
				// 跳转到开屏广告页面
				Intent intent = new Intent(SplashActivity.this,
						OpenScreenAdsActivity.class);
				startActivity(intent);
			}
			// 关闭splash页面
			finish();
		}

	}
}
