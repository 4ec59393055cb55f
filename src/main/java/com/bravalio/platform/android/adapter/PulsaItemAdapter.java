package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.os.Handler;

import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;

import java.util.ArrayList;

/**
 * Voucher-Pulsa rows. They are bought as UPoint rows are, but paid on Mimopay's XL airtime channel.
 */
public class PulsaItemAdapter extends UpointItemAdapter {
	public PulsaItemAdapter(Context context, Payment_method method, ArrayList<Gold> amounts, int item_type, Handler handler) {
		super(context, method, amounts, item_type, handler);
	}

	@Override
	protected void startPayment() {
		mMimopay.executeXLAirtime();
	}
}
