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
     * Calls access$1000 on the activity each time the popup window closes.
     */
    public final void onDismiss()
    {
        RamSpeedupActivity.access$1000(this.activity);
    }
}
