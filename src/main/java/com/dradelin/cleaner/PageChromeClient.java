/*
 * Replaces WebView's built-in JavaScript alert, confirm and prompt dialogs with AlertDialogs built
 * on the PageWebView, which is passed in as the Context. Each handler builds a dialog and attaches
 * listener objects that hold the JsResult. It then returns true, so WebView waits for one of those
 * listeners to confirm or cancel the result. The dialogs are not cancelable, so back presses and
 * outside taps do not close them and leave the result unsettled. Timeouts and progress fall
 * through to WebChromeClient's default behavior.
 */
package com.dradelin.cleaner;

import android.app.AlertDialog;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class PageChromeClient extends WebChromeClient
{
    final PageWebView webView;

    public PageChromeClient(PageWebView webView)
    {
        this.webView = webView;
    }

    public final boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.webView);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new JsAlertConfirmListener(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.webView);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new JsConfirmOkListener(this, result));
        builder.setNegativeButton("取消", new JsConfirmCancelListener(this, result));
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    /**
     * The prompt dialog shows only the message, not defaultValue, and its OK button confirms
     * without a value.
     */
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.webView);
        builder.setTitle("").setMessage(message).setPositiveButton("确定", new JsPromptOkListener(this, result)).setNegativeButton("取消", new JsPromptCancelListener(this, result));
        builder.setCancelable(false);
        builder.create().show();
        return true;
    }

    public final boolean onJsTimeout()
    {
        return super.onJsTimeout();
    }

    public final void onProgressChanged(WebView view, int newProgress)
    {
        super.onProgressChanged(view, newProgress);
    }
}
