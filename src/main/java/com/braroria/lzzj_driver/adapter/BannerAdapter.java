/*
 * Pages are new full-size ImageViews, each filled by BitmapUtils from picPath plus the banner's
 * path. A tap starts BannerDetailsActivity with that banner's title, description and surl. Pages
 * are created and removed as the pager asks for them.
 */
package com.braroria.lzzj_driver.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braroria.lzzj_driver.BannerDetailsActivity;
import com.braroria.lzzj_driver.bean.BannerBean;
import com.braroria.lzzj_driver.tools.HttpRequest;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Home's banner carousel. The pages repeat without end (Home turns to position % size); a tap opens the banner's
 * details.
 */
public class BannerAdapter extends PagerAdapter {
	private Activity context;
	private List<BannerBean.DataBean> banner;
	private BitmapUtils bitmapUtils;

	public BannerAdapter(Activity context, List<BannerBean.DataBean> banner) {
		this.context = context;
		this.banner = banner;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// An empty list gives 0 pages, so instantiateItem never takes a modulo by zero; otherwise
		// Integer.MAX_VALUE pages let the pager keep scrolling.
		return banner.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Position wraps by modulo, e.g. with 3 banners position 7 shows banner 1.
		final BannerBean.DataBean data = banner.get(position % banner.size());
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		bitmapUtils.display(imageView, HttpRequest.picPath + data.path);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BannerDetailsActivity.class);
				intent.putExtra("title", data.title);
				intent.putExtra("description", data.description);
				intent.putExtra("surl", data.surl);
				context.startActivity(intent);
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
