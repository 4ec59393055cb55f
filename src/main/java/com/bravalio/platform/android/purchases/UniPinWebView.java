package com.bravalio.platform.android.purchases;

public class UniPinWebView extends PurchaseBaseFragment {
	public UniPinWebView(String url) {
	}
}
