package com.braroria.lzzj_driver.view.refreshview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.braroria.lzzj_driver.R;

/**
 * 包住一个列表：列表在顶部时下拉刷新(onRefresh)，在底部时上拉加载(onLoad)，
 * 可用方向由属性direction(top/bottom/both)决定。回调的参数是方向的值(TOP 0，BOTTOM 1)。
 */
public class SwipeRefreshLayout extends FrameLayout {
    private final SwipeRefreshLayoutDirection mDirection;
    private final int mTouchSlop;
    // 拖动超过这个距离松开才触发
    private final int mThreshold;
    private ProgressBar mProgress;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;
    // 1 下拉，-1 上拉，0 未拖动
    private int mPull;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeRefreshLayout);
        mDirection = SwipeRefreshLayoutDirection.getFromInt(a.getInt(R.styleable.SwipeRefreshLayout_direction, 2));
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mProgress = new ProgressBar(getContext());
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgress.setVisibility(refreshing ? VISIBLE : GONE);
        if (!refreshing) {
            getChildAt(0).setTranslationY(0);
        }
    }

    private int pullFor(float dy) {
        View child = getChildAt(0);
        if (mRefreshing || mListener == null || Math.abs(dy) < mTouchSlop) {
            return 0;
        }
        if (dy > 0 && mDirection != SwipeRefreshLayoutDirection.BOTTOM && !child.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < 0 && mDirection != SwipeRefreshLayoutDirection.TOP && !child.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == 0) {
            mPull = pullFor(ev.getY() - mDownY);
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0) {
                    mPull = pullFor(dy);
                }
                if (mPull != 0) {
                    child.setTranslationY(mPull > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = mPull;
                mPull = 0;
                if (pull != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(child.getTranslationY()) >= mThreshold) {
                    child.setTranslationY(pull * mThreshold);
                    ((LayoutParams) mProgress.getLayoutParams()).gravity =
                            Gravity.CENTER_HORIZONTAL | (pull > 0 ? Gravity.TOP : Gravity.BOTTOM);
                    mProgress.requestLayout();
                    setRefreshing(true);
                    if (pull > 0) {
                        mListener.onRefresh(SwipeRefreshLayoutDirection.TOP.ordinal());
                    } else {
                        mListener.onLoad(SwipeRefreshLayoutDirection.BOTTOM.ordinal());
                    }
                } else {
                    setRefreshing(false);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh(int direction);

        void onLoad(int direction);
    }
}
