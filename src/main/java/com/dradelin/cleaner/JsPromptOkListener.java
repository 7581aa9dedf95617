/*
 * Positive-button listener for a JavaScript prompt dialog. A click calls confirm() with no text on
 * the JsPromptResult, which ends the page's waiting prompt() call without passing any entered
 * value.
 */
package com.dradelin.cleaner;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

final class JsPromptOkListener
    implements DialogInterface.OnClickListener
{
    private final JsPromptResult result;
    final PageChromeClient chromeClient;

    JsPromptOkListener(PageChromeClient chromeClient, JsPromptResult result)
    {
        super();
        this.result = result;
        this.chromeClient = chromeClient;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        this.result.confirm();
    }
}
