package com.braroria.lzzj_driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向滑动时不让父控件拦截触摸事件，竖向滑动仍交给父控件
 */
public class HorizontalScrollViewPager extends LazyViewPager
{
	private float mDownX;
	private float mDownY;

	public HorizontalScrollViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(
					Math.abs(ev.getX() - mDownX) >= Math.abs(ev.getY() - mDownY));
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
