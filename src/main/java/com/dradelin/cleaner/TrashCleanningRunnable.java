package com.dradelin.cleaner;

/**
 * Runs deleteSelectedTrash on the activity when posted or started.
 */
final class TrashCleanningRunnable implements Runnable {

	TrashCleanningRunnable(TrashCleanningActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.deleteSelectedTrash();
	}

	final TrashCleanningActivity activity;
}
