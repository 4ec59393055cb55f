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

	private WebView webView;

	/**
	 * The url is kept in the arguments, so a page the framework recreates loads it again.
	 */
	public UniPinWebView(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}
	/**
	 * The framework recreates fragments through this constructor.
	 */
	public UniPinWebView() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		if (getArguments() != null) {
			webView.loadUrl(getArguments().getString("url"));
		}
		return webView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		webView.destroy();
		webView = null;
	}
}
