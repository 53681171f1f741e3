package com.braroria.lzzj_driver.wheelView;

/**
 * 当选择项改变时提示消息
 */
public interface OnWheelChangedListener {
	/**
	 * 在选择项改变后调用
	 * @param wheel 该方法作用于的轮
	 * @param oldValue 旧值
	 * @param newValue 新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
