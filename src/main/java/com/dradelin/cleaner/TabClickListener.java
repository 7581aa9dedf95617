/*
 * Each click moves AppsManagerActivity's static viewPager to the page index that was fixed when
 * the listener was built.
 */
package com.dradelin.cleaner;

import android.view.View;

/**
 * 选项卡点击监听,切换到对应的页面
 */
public final class TabClickListener implements View.OnClickListener{
	final AppsManagerActivity activity;
	
	
	private int tabIndex = 0;
	public TabClickListener(AppsManagerActivity activity, int tabIndex){
		this.tabIndex = tabIndex;
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		AppsManagerActivity.viewPager.setCurrentItem(tabIndex);
	}
}
