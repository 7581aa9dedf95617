/*
 * Click listener for the single button of a JavaScript alert dialog. Any click confirms the stored
 * JsResult, which lets the page's waiting alert call return.
 */
package com.dradelin.cleaner;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsAlertConfirmListener
    implements DialogInterface.OnClickListener
{
    private final JsResult result;
    final PageChromeClient chromeClient;

    JsAlertConfirmListener(PageChromeClient chromeClient, JsResult result)
    {
        this.result = result;
        this.chromeClient = chromeClient;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        this.result.confirm();
    }
}
