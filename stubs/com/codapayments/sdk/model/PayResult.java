/* Stand-in for the Coda Payments SDK's payment result (see CodaSDK). */
package com.codapayments.sdk.model;

public class PayResult {
	private final String orderId;
	private final boolean paid;

	public PayResult(String orderId, boolean paid) {
		this.orderId = orderId;
		this.paid = paid;
	}

	@Override
	public String toString() {
		return "order " + orderId + (paid ? " paid" : " unpaid");
	}
}
