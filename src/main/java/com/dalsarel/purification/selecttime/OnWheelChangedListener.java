package com.dalsarel.purification.selecttime;

/**
 * 滚轮改变监听器
 */
public interface OnWheelChangedListener {

	/**
	 * 滚轮值改变消息
	 * 
	 * @param wheel
	 *            滚轮
	 * @param oldValue
	 *            旧值
	 * @param newValue
	 *            新的值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);

}
