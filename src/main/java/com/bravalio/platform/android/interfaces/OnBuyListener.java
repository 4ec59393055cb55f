package com.bravalio.platform.android.interfaces;

/** Hears that an order was created for a Google Play product. */
public interface OnBuyListener {
	void onBuy(String sku, String orderId, double amount);
}
