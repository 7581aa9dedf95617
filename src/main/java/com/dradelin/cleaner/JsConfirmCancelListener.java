/*
 * Negative-button listener for a JavaScript confirm dialog. A click cancels the stored JsResult,
 * so the page's confirm() call returns false; PageChromeClient pairs it with JsConfirmOkListener
 * on the same result.
 */
package com.dradelin.cleaner;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmCancelListener
    implements DialogInterface.OnClickListener
{
    private final JsResult result;
    final PageChromeClient chromeClient;

    JsConfirmCancelListener(PageChromeClient chromeClient, JsResult result)
    {
        super();
        this.result = result;
        this.chromeClient = chromeClient;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        this.result.cancel();
    }
}
