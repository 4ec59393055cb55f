/* Stand-in for the Coda Payments SDK's payment request (see CodaSDK). */
package com.codapayments.sdk.model;

import java.util.ArrayList;

public class PayInfo {
	private final String orderId;
	private final ArrayList<ItemInfo> items;

	public PayInfo(String apiKey, String orderId, short country, short currency, String environment,
			ArrayList<ItemInfo> items) {
		this.orderId = orderId;
		this.items = items;
	}

	public String getOrderId() {
		return orderId;
	}

	public ArrayList<ItemInfo> getItems() {
		return items;
	}
}
