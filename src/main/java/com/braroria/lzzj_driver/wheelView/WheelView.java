/*
 * Draws a vertical picker of adapter items and turns vertical drags into changes of the current
 * item, which sits in the middle slot between two lines. Drag distance builds up in a pixel
 * offset, and whole rows are moved out of it into the current item. onDraw shifts the rows by
 * whatever offset is left over. Changing listeners hear each item change, and scroll listeners
 * hear the first move and the lift. The offset is cleared on lift so the rows snap into place.
 */
package com.braroria.lzzj_driver.wheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 转轮：当前项居中显示，上下拖动切换
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mItemHeight;
	private WheelAdapter mAdapter;
	private int mCurrentItem;
	// 拖动中尚未换算成整项的偏移
	private float mOffset;
	private float mLastY;
	private boolean mScrolling;
	private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Each row is twice the text size, so 18sp at a scaled density of 2 gives 36 px text and
		// 72 px rows. Measuring, drawing and dragging all use this row height.
		mItemHeight = (int) (mPaint.getTextSize() * 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		// Indexes that are out of range or equal to the current one are ignored, so listeners fire
		// only on a real change.
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		for (OnWheelChangedListener listener : mChangingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = mAdapter == null ? 0 : mAdapter.getMaximumLength();
		// Allows one text size per unit of getMaximumLength, with at least four, plus the
		// horizontal padding.
		int width = (int) (Math.max(length, 4) * mPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(VISIBLE_ITEMS * mItemHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		mPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mPaint);
		canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mPaint);
		if (mAdapter == null) {
			return;
		}
		// Subtracting half of descent plus ascent (ascent is negative) centres the glyphs on
		// centerY, which is shifted by the drag offset.
		float baseline = centerY + mOffset - (mPaint.descent() + mPaint.ascent()) / 2;
		// The loop runs from -3 to 3, which is the five visible rows plus one beyond each edge, so
		// a row sliding in during a drag is already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = mCurrentItem + i;
			String text = index >= 0 && index < mAdapter.getItemsCount() ? mAdapter.getItem(index) : null;
			if (text != null) {
				mPaint.setColor(i == 0 && mOffset == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(text, getWidth() / 2f, baseline + i * mItemHeight, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mScrolling) {
				mScrolling = true;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// 向下拖一项高度即显示上一项
			int steps = Math.round(mOffset / mItemHeight);
			int item = Math.max(0, Math.min(mAdapter.getItemsCount() - 1, mCurrentItem - steps));
			// This uses mCurrentItem before setCurrentItem changes it, so the 160 offset drops to
			// -40. At either end of the list the clamp consumes no steps, and the next line caps
			// the offset at half a row.
			mOffset -= (mCurrentItem - item) * mItemHeight;
			mOffset = Math.max(-mItemHeight / 2f, Math.min(mItemHeight / 2f, mOffset));
			setCurrentItem(item);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mOffset = 0;
			invalidate();
			if (mScrolling) {
				mScrolling = false;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			break;
		}
		// Returning true claims the gesture, so the later MOVE and UP events reach this view.
		return true;
	}
}
