package com.aldero.callback;

import android.content.Intent;

/**
 * 文件下载状态接口
 *
 */
public interface IOnDownStateListener {
	/**
	 * 文件下载状态接口回调方法
	 * 
	 * @param intent 通过Intent携带封装的实体对象
	 */
	public void onDeliverDownState(Intent intent);
}
