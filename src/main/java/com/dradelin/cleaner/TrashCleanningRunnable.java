package com.dradelin.cleaner;

/**
 * Runs access$2600 on the activity when posted or started.
 */
final class TrashCleanningRunnable implements Runnable {

	TrashCleanningRunnable(TrashCleanningActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		TrashCleanningActivity.access$2600(activity);
	}

	final TrashCleanningActivity activity;
}
