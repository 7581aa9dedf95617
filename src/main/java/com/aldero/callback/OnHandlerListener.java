package com.aldero.callback;

/**
 * <p>处理事件接口</p>
 */
public interface OnHandlerListener {
	
	/**
	 * 处理事件
	 *  
	 * @param what
	 */
	public void handleMessage(int what);
}
