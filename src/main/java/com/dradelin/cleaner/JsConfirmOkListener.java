/*
 * Positive-button listener for a JavaScript confirm dialog. A click confirms the shared JsResult,
 * so the page's confirm() call returns true; JsConfirmCancelListener handles the other button of
 * the same dialog.
 */
package com.dradelin.cleaner;

import android.content.DialogInterface;
import android.webkit.JsResult;

 final class JsConfirmOkListener
   implements DialogInterface.OnClickListener
 {
   private final JsResult result;
   final PageChromeClient chromeClient;

   JsConfirmOkListener(PageChromeClient chromeClient, JsResult result)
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
