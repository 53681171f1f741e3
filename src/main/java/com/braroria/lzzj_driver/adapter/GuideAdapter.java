/*
 * Pager adapter over a fixed list of prepared ImageViews, one page each, added to and removed from
 * the pager as it asks.
 */
package com.braroria.lzzj_driver.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braroria.lzzj_driver.HomeActivity;

import java.util.List;

/**
 * Guide pages. A tap on the last page leaves the guide for the home screen.
 */
public class GuideAdapter extends PagerAdapter {
	private Activity context;
	private List<ImageView> imageViews;

	public GuideAdapter(Activity context, List<ImageView> imageViews) {
		this.context = context;
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViews.get(position);
		// Only the last page gets the listener; starting HomeActivity and then finishing the guide
		// keeps the guide off the back stack.
		if (position == imageViews.size() - 1) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context, HomeActivity.class));
					context.finish();
				}
			});
		}
		// The same ImageView is added again when the pager recreates a page; this works because
		// destroyItem removed it first.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
