package com.aldero.callback;

/**
 * 对话框监听接口
 *
 */
public interface IOnDialogListener {
	/**
	 * 对话框监听回调接口方法
	 * 
	 * @param dialogId
	 * @param which {@link android.content.DialogInterface}
	 * @param obj
	 */
	public void onDialogClick(int dialogId, int which, Object obj);
	
	/**
	 * 对话框监听回调接口方法
	 * 
	 * @param dialogId
	 * @param which {@link android.content.DialogInterface}
	 * @param obj
	 * @param position 适配项索引位置
	 */
	public void onDialogClick(int dialogId, int which, Object obj, int position);
}
