package com.aldero.callback;

import android.content.Intent;

/**
 * 流量信息更新回调接口
 *
 */
public interface FlowUpdateReceive {
	/**
	 * 流量信息更新回调方法
	 * 
	 * @param param 通过Intent携带封装的实体对象
	 */
	public void onFlowUpdate(Intent param);
}
