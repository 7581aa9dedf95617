/*
 * Loads the URL from the "url" extra in a WebView with JavaScript on and cross access from file
 * pages off, wiring PageChromeClient, WebViewHandler, a long-click listener and a download
 * listener. URLs not starting with http, https or file go to the system through ACTION_VIEW and
 * the page closes. showProgressDialog and dismissProgressDialog keep at most one dialog in
 * progressDialog.
 */
package com.dradelin.cleaner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.aldero.callback.MyWebViewDownLoadListener;

@SuppressLint("SetJavaScriptEnabled")
public class PageWebView extends Activity {
	private WebView webView;

	WebSettings webSettings;

	final Handler handler = new Handler();

	ProgressDialog progressDialog = null;

	String url = "";

	/**
	 * Clearing the field after dismiss makes repeated calls do nothing; errors from dismissing are
	 * swallowed.
	 */
	final void dismissProgressDialog()
	{
		try
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Any exception while parsing or starting the view intent becomes a long toast instead of a
	 * crash.
	 */
	public static void openExternalUrl(Context context, String url)
	{
		try
		{
			Uri uri = Uri.parse(url);

			context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		catch (Exception e)
		{
			Toast.makeText(context, "打开链接失败", Toast.LENGTH_LONG).show();
		}
	}

	// 显示加载中的进度对话框
	void showProgressDialog()
	{
		// Dismissing first means an earlier dialog is never left showing once a new one replaces
		// it.
		dismissProgressDialog();

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(null);
		progressDialog.setMessage("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public final void loadUrl(Context context, String url) {
		try {
			this.webView.loadUrl(url);
		} catch (Exception e) {
			Toast.makeText(context, "打开链接失败", Toast.LENGTH_LONG).show();
		}
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(com.shouji.quanmian.uzp.R.layout.activity_web);

		Bundle bundle = getIntent().getExtras();

		url = bundle.getString("url");

		// A missing extra becomes an empty string, which matches none of the prefixes below and so
		// goes to openExternalUrl.
		if (url == null)
		{
			url = "";
		}

		webView = (WebView) this.findViewById(com.shouji.quanmian.uzp.R.id.wv_web);

		webSettings = this.webView.getSettings();

		// -----------------设置相关参数----------------
		// 设置WebView是否允许访问文件
		webSettings.setAllowFileAccess(true);

		// file:// 页面中的脚本不能读取其他文件或跨域访问
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);

		// 是否支持JS
		webSettings.setJavaScriptEnabled(true);

		// 设置是否显示缩放图标
		webSettings.setBuiltInZoomControls(true);

		// 设置是否允许JavaScript打开新窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setUseWideViewPort(true);

		webSettings.setAppCacheEnabled(false);

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// This later call overrides setBuiltInZoomControls(true) above, so zoom controls end up
		// off.
		webView.getSettings().setBuiltInZoomControls(false);

		PageChromeClient myChromeWebClient = new PageChromeClient(this);

		webView.setWebChromeClient(myChromeWebClient);

		WebViewHandler myWebViewClient = new WebViewHandler(PageWebView.this);

		webView.setWebViewClient(myWebViewClient);

		PageWebViewLongClickListener listener = new PageWebViewLongClickListener(this);

		webView.setOnLongClickListener(listener);

		webView.setDownloadListener(new MyWebViewDownLoadListener(this));

		// Only these three schemes load in place; any other link leaves through openExternalUrl
		// and this activity finishes at once.
		if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
			webView.loadUrl(url);
		} else {
			openExternalUrl(PageWebView.this, url);
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Fresh clients are swapped in and the view is removed from its parent before destroy is
		// called.
		webView.setWebViewClient(new WebViewHandler(this));

		webView.setWebChromeClient(new WebChromeClient());

		((ViewGroup) webView.getParent()).removeView(webView);

		webView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
