package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.os.Handler;

import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.mimopay.Mimopay;

import java.util.ArrayList;

/**
 * Base for the channels paid through Mimopay. A subclass creates the order, calls initMimopay with
 * its order number and then starts its channel on mMimopay.
 */
public class MimopayBaseAdapter extends ItemBaseAdapter {
	protected Mimopay mMimopay;

	public MimopayBaseAdapter(Context context, Payment_method method, ArrayList<Gold> amounts, int item_type, Handler handler) {
		super(context, method, amounts, item_type, handler);
	}

	/**
	 * Every buy gets a new Mimopay for its own order, so a payment never carries an earlier
	 * order's number.
	 */
	protected void initMimopay(String orderSn) {
		mMimopay = new Mimopay(context, orderSn);
	}
}
