package com.braroria.lzzj_driver.wheelView;

/**
 * 转轮的数据适配器
 */
public interface WheelAdapter {
	
	
	 /**
	 *获取项目容器的数目
	 *
	 * @返回项目容器的数目
	 */
	int getItemsCount();
	
	/**
	 * 获取容器中的项目
	 * @param index	 项目索引
	 * @返回具有给定索引的容器项
	 */
	String getItem(int index);
	
	/**
	 * 获取容器中最长项目的长度
	 * @return 如果长度未知，则返回0或-1
	 */
	int getMaximumLength();
}
