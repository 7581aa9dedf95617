/*
 * Handles taps on RamCleanupActivity's popup menu list, acting on the chosen row and then closing
 * the popup.
 */
package com.dradelin.cleaner;

import android.view.View;
import android.widget.AdapterView;

import com.aldero.util.ActivityUtil;

final class RamCleanupItemClickListener
        implements AdapterView.OnItemClickListener
{
    final RamCleanupActivity activity;

    RamCleanupItemClickListener(RamCleanupActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Popup menu rows: 0 opens the white list and 1 calls showTips; other positions do nothing.
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (position == 0)
            ActivityUtil.gotoActivity(this.activity, WhiteAppListActivity.class);
        else if (position == 1)
            this.activity.showTips("还没做好");
        // The popup is dismissed after any row, including unhandled ones; the null check skips
        // dismissal when the activity holds no popup.
        if (this.activity.popupWindow != null)
            this.activity.popupWindow.dismiss();
    }
}
