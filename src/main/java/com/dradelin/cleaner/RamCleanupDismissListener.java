package com.dradelin.cleaner;

import android.widget.PopupWindow;

final class RamCleanupDismissListener
        implements PopupWindow.OnDismissListener
{
    final RamCleanupActivity activity;

    RamCleanupDismissListener(RamCleanupActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Calls resetPopupState on the activity each time the popup window closes.
     */
    public final void onDismiss()
    {
        this.activity.resetPopupState();
    }
}
