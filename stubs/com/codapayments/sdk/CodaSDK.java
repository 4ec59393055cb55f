/*
 * Stand-in for the Coda Payments SDK, which can't be had here. pay() keeps each PayInfo in
 * payments() for tests to see and answers unpaid at once: a new instance of the handler class
 * given to getInstance gets an unpaid PayResult for that order. Nothing is ever paid here.
 */
package com.codapayments.sdk;

import android.content.Context;

import com.codapayments.sdk.interfaces.PaymentResultHandler;
import com.codapayments.sdk.model.PayInfo;
import com.codapayments.sdk.model.PayResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CodaSDK {
	private static final List<PayInfo> payments = Collections.synchronizedList(new ArrayList<PayInfo>());

	private final Class<?> handler;

	private CodaSDK(Class<?> handler) {
		this.handler = handler;
	}

	public static CodaSDK getInstance(Context context, Class<?> handler) {
		return new CodaSDK(handler);
	}

	/** Every payment asked for, oldest first. */
	public static List<PayInfo> payments() {
		return payments;
	}

	public void pay(PayInfo payInfo) {
		payments.add(payInfo);
		try {
			((PaymentResultHandler) handler.newInstance())
					.handleResult(new PayResult(payInfo.getOrderId(), false));
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException("cannot make a " + handler, e);
		}
	}
}
