package com.braroria.lzzj_driver.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 不预加载相邻页的ViewPager。support ViewPager最少保留左右各一页（即其默认值），
 * 所以这里沿用它，只换成自己的页面变化监听接口。
 */
public class LazyViewPager extends ViewPager
{
	public LazyViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOnPageChangeListener(final OnPageChangeListener listener)
	{
		super.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position)
			{
				listener.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
				listener.onPageScrollStateChanged(state);
			}
		});
	}

	public interface OnPageChangeListener
	{
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
