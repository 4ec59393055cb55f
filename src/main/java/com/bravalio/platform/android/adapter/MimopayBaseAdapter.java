package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.os.Handler;

import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.mimopay.Mimopay;

import java.util.ArrayList;

public class MimopayBaseAdapter extends ItemBaseAdapter {
	protected Mimopay mMimopay;

	public MimopayBaseAdapter(Context context, Payment_method method, ArrayList<Gold> amounts, int item_type, Handler handler) {
		super(context, method, amounts, item_type, handler);
	}

	protected void initMimopay(String orderSn) {
	}
}
