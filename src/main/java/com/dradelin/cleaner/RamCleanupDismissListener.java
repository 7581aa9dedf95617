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
     * Calls access$1000 on the activity each time the popup window closes.
     */
    public final void onDismiss()
    {
        RamCleanupActivity.access$1000(this.activity);
    }
}
