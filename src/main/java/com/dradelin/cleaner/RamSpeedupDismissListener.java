package com.dradelin.cleaner;

import android.widget.PopupWindow;

final class RamSpeedupDismissListener
        implements PopupWindow.OnDismissListener
{
    final RamSpeedupActivity activity;

    RamSpeedupDismissListener(RamSpeedupActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Calls clearPopShown on the activity each time the popup window closes.
     */
    public final void onDismiss()
    {
        RamSpeedupActivity.clearPopShown(this.activity);
    }
}
