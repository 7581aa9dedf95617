/*
 * Negative-button listener for a JavaScript prompt dialog. A click cancels the JsPromptResult, so
 * the page's prompt() call returns null; JsPromptOkListener holds the same result for the other
 * button.
 */
package com.dradelin.cleaner;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptCancelListener
    implements DialogInterface.OnClickListener
{
    private final JsPromptResult result;
    final PageChromeClient chromeClient;

    JsPromptCancelListener(PageChromeClient chromeClient, JsPromptResult result)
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
