package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.os.Handler;

import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;

import java.util.ArrayList;

/**
 * Smartfren-Sevelin rows. They are bought as UPoint rows are, but paid on Mimopay's Smartfren
 * channel.
 */
public class SmartfrenSevelinAdapter extends UpointItemAdapter {
	public SmartfrenSevelinAdapter(Context context, Payment_method method, ArrayList<Gold> amounts, int item_type, Handler handler) {
		super(context, method, amounts, item_type, handler);
	}

	@Override
	protected void startPayment() {
		mMimopay.executeSmartfrenAirtime();
	}
}
