/* Stand-in for the Coda Payments SDK's item of a payment (see CodaSDK). */
package com.codapayments.sdk.model;

public class ItemInfo {
	private final double price;

	public ItemInfo(String code, String name, double price, short type) {
		this.price = price;
	}

	public double getPrice() {
		return price;
	}
}
