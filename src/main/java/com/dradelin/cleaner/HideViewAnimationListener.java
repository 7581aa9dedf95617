/*
 * Animation listener that hides a given view once its animation ends, setting it to GONE so it no
 * longer takes layout space; start and repeat events are ignored.
 */
package com.dradelin.cleaner;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener {

	HideViewAnimationListener(PageQuickSpeedup speedup, View view) {
		this.speedup = speedup;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	private final View view;
	final PageQuickSpeedup speedup;
}
