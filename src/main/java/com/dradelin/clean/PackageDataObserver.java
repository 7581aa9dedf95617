/*
 * Receives the completion callback from the reflected freeStorageAndNotify call and logs whether
 * it succeeded. It does nothing else.
 */
package com.dradelin.clean;

import com.aldero.util.MyLog;

final class PackageDataObserver extends android.content.pm.IPackageDataObserver.Stub {
	final CleanModel owner;

	PackageDataObserver(CleanModel owner) {
		super();
		this.owner=owner;
	}

	@Override
	public final void onRemoveCompleted(String packageName, boolean succeeded) {
		MyLog.error("ClearModel", "freeStorageAndNotify succeeded = " + succeeded);
	}
}
