/*
 * Shows the guide images in a ViewPager. initData builds one ImageView per drawable ID in
 * imageResIDs, decodes each through readBitMap, and hands the list to GuideAdapter.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.braroria.lzzj_driver.adapter.GuideAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 引导界面
 * 
 * 
 */

public class GuideActivity extends BaseActivity {

	private ViewPager vp_guide_pager;
	private Activity context = this;
	int[] imageResIDs = new int[] { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3 };

	@Override
	protected void initView() {
		setContentView(R.layout.activity_guide);
		vp_guide_pager = (ViewPager) findViewById(R.id.vp_guide_pager);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		List<ImageView> imageViewList = new ArrayList<ImageView>();

		for (int i = 0; i < imageResIDs.length; i++) {
			ImageView imageView = new ImageView(this);
			// FIT_XY stretches each image to the view's bounds without keeping its aspect ratio.
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(readBitMap(this, imageResIDs[i]));
			imageViewList.add(imageView);
		}

		vp_guide_pager.setAdapter(new GuideAdapter(context, imageViewList));
	}

	/**
	 * 以最省内存的方式读取本地资源的图片 为防止OOM「以最省内存的方式读取本地资源的图片」
	 * 
	 * @param context
	 * @param resId
	 * @return Bitmap
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving the bitmap's
		// memory. It has no alpha channel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			// The stream is closed once decoded; a failure on close is only printed, and the
			// bitmap is still returned.
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void processClick(View view) {

	}

}
