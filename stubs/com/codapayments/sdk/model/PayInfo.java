package com.codapayments.sdk.model;

import java.util.ArrayList;

public class PayInfo {
	public PayInfo(String apiKey, String orderId, short country, short currency, String environment,
			ArrayList<ItemInfo> items) {
	}
}
