/*
 * Callback that receives progress updates packed into an Intent.
 */
package com.aldero.callback;

import android.content.Intent;

public interface IOnUpdateProgressListener {
	public void onUpdateProgress(Intent intent);
}
