package com.braroria.lzzj_driver.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可设置方向的ViewPager：竖直时把上下滑动换算成左右滑动来翻页
 */
public class DirectionalViewPager extends ViewPager
{
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	private int mOrientation = HORIZONTAL;

	public DirectionalViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setOrientation(int orientation)
	{
		mOrientation = orientation;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (mOrientation != VERTICAL)
		{
			return super.onInterceptTouchEvent(ev);
		}
		// The same event goes on to the children and the parent, so it is swapped back.
		boolean intercept = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev);
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (mOrientation != VERTICAL)
		{
			return super.onTouchEvent(ev);
		}
		boolean handled = super.onTouchEvent(swapXY(ev));
		swapXY(ev);
		return handled;
	}

	/**
	 * 交换x、y（按宽高比例），再调用一次即还原
	 */
	private MotionEvent swapXY(MotionEvent ev)
	{
		float w = getWidth();
		float h = getHeight();
		if (w > 0 && h > 0)
		{
			ev.setLocation(ev.getY() / h * w, ev.getX() / w * h);
		}
		return ev;
	}
}
