/*
 * Declares the calls a list adapter exposes so its owner can set a state from a flag, text or two
 * flags, reload data, replace the data list and choose which image positions may load.
 */
package com.aldero.adapter;

import com.aldero.bean.BaseObject;

import java.util.ArrayList;

public interface BaseAdapterInterface {
	/**
	 * <br>功能简述:更改state状态<br>
	 **/
	void setState(boolean isOK);
	
	/**
	 * <br>功能简述:更改state状态<br>
	 **/
	void setState(CharSequence text);
	
	/**
	 * 
	 * <br>功能简述:数据重新加载<br>
	 **/
	void updateChange();
	
	/** 
	 * 设置state状态
	 * **/
	void setState(boolean aIsOpenTask, boolean aIsOK);
	
	/**
	 * <br>功能简述:图片是否加载 <br>
	 * @param canLoadImgArray
	 **/
	public void setCanLoadImgArray(ArrayList<Integer> canLoadImgArray);
	
	/**
	 * <br>功能简述:设置数据列表<br>
	 * @param remoteListData
	 **/
	public void setDataList(ArrayList<BaseObject> remoteListData);
	
	/**重置加载数据数组*/
	public void reSetLoadArray();
}
