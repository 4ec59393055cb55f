package com.codapayments.sdk;

import android.content.Context;

import com.codapayments.sdk.model.PayInfo;

public class CodaSDK {
	public static CodaSDK getInstance(Context context, Class<?> handler) {
		return new CodaSDK();
	}

	public void pay(PayInfo payInfo) {
	}
}
