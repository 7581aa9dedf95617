package com.dradelin.clean;

/**
 * Passed as the observer to freeStorageAndNotify, and keeps a reference to its model.
 */
final class PackageDataObserver extends android.a.a.b {
	final CleanModel owner;

	PackageDataObserver(CleanModel owner) {
		super();
		this.owner=owner;
	}
}
