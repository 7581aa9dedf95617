/*
 * Timer callback that ends the quick-speedup page: it turns the floating-view setting back on,
 * posts message 2 to FloatViewService's handler, then finishes the page.
 */
package com.dradelin.cleaner;

import com.aldero.service.FloatViewService;

import java.util.TimerTask;

final class FinishSpeedupTask extends TimerTask {

	FinishSpeedupTask(PageQuickSpeedup speedup) {
		this.speedup = speedup;
	}

	@Override
	public final void run() {
		speedup.configController.setShowFloat(true);
		FloatViewService.getHandler().obtainMessage(2).sendToTarget();
		speedup.finish();
	}

	final PageQuickSpeedup speedup;
}
