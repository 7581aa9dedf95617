/*
 * Holds the address of a pushed picture and the address of the file to download when the picture
 * is tapped.
 */
package com.aldero.model;

/**
 * 推送图片: 显示的图片地址及点击后下载的文件地址
 */
public class Picture {

	private String picUrl;
	private String downLoadUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}
}
