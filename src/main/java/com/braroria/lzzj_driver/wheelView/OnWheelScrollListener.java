package com.braroria.lzzj_driver.wheelView;

/**
 * 划滚时提醒消息
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动开始时调用
	 * @param wheel 用的方法的轮
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束时调用
	 * @param wheel  方法作用的轮
	 */
	void onScrollingFinished(WheelView wheel);
}
