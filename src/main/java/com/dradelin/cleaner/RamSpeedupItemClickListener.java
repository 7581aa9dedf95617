/*
 * Handles taps on RamSpeedupActivity's popup menu list, acting on the chosen row and then closing
 * the popup.
 */
package com.dradelin.cleaner;

import android.view.View;
import android.widget.AdapterView;

import com.aldero.util.ActivityUtil;

final class RamSpeedupItemClickListener
        implements AdapterView.OnItemClickListener
{
    final RamSpeedupActivity activity;

    RamSpeedupItemClickListener(RamSpeedupActivity activity)
    {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Popup menu rows: 0 opens the white list and 1 calls showTips; other positions do
        // nothing.
        if (position == 0)
            ActivityUtil.gotoActivity(this.activity, WhiteAppListActivity.class);
        else if (position == 1)
            RamSpeedupActivity.showTips(this.activity, "还没做好");
        // The popup is dismissed after any row, including unhandled ones; the null check skips
        // dismissal when the activity holds no popup.
        if (this.activity.popWindow != null)
            this.activity.popWindow.dismiss();
    }
}
