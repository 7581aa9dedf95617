/*
 * Callback that delivers a message result string with its integer type.
 */
package com.aldero.callback;

public interface OnReceiveMessageListener {
	public void onReceiveMessageResult(int type, String result);
}
