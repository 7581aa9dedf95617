/*
 * Distinct negative message codes, exactly the eight values from -992 to -999, with no two codes
 * sharing a value.
 */
package com.aldero.constants;

public interface MessageCode {
	/**
	 * 列表刷新
	 */
	int CODE_SORT_REFRESH = -993;
	/**
	 * 回到盒子
	 */
	int CODE_BACK_TO_BOX = -994;
	/**
	 * 刷新排序
	 */
	int CODE_REFRESH_SORT_GRIDVIEW = -995;
	int CODE_REFRESH_GRIDVIEW = -996;
	int CODE_SHOW_COMMENT_BTN = -997;
	int CODE_NEARBY_REFRESH = -998;
	
	int CODE_CLICK_MORE = -992;
	int CODE_LIST_LOAD_MORE = -999;
}
