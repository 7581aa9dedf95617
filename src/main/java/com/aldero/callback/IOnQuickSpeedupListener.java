package com.aldero.callback;

/**
 * 快速加速回调接口
 *
 */
public interface IOnQuickSpeedupListener {
	/**
	 * 快速加速回调接口方法
	 * 
	 * @param res 加速后的剩余内存
	 */
	public void onQuickSpeedup(long res);
}
