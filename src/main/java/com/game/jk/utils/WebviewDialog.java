package com.game.jk.utils;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebviewDialog extends Dialog {
	public WebviewDialog(Context context, String url) {
		super(context);
		WebView webView = new WebView(context);
		// A client of its own keeps the page's links inside the dialog.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		setContentView(webView);
	}
}
