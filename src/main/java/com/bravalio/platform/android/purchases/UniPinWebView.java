package com.bravalio.platform.android.purchases;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The payment page of an order, shown in pay_content by PurchaseActivity.unipinChange. Every
 * followed link loads in this same WebView. It has no amount list, so items stays null.
 */
public class UniPinWebView extends PurchaseBaseFragment {

	private String url;

	public UniPinWebView(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		WebView webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(url);
		return webView;
	}
}
