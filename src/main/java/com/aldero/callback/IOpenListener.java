package com.aldero.callback;

import com.aldero.model.Game;

/**
 * 游戏反馈接口
 * 
 */
public interface IOpenListener {
	/**
	 * 游戏反馈回调接口方法
	 * 
	 * @param res 响应结果
	 */
	public void feedBack(int res, Game game);
}
