package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.os.Handler;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.purchases.CodaPay;
import com.codapayments.sdk.CodaSDK;
import com.codapayments.sdk.model.ItemInfo;
import com.codapayments.sdk.model.PayInfo;

import java.util.ArrayList;

/**
 * Indosat rows, paid through Coda as CodaPay's own listener pays: the result goes to CodaPay.
 */
public class CodaItemAdapter extends OrderPayItemAdapter {
	public CodaItemAdapter(Context context, Payment_method method, ArrayList<Gold> amounts, int item_type, Handler handler) {
		super(context, method, amounts, item_type, handler);
	}

	/**
	 * The row goes to Coda as the one item of the payment, named by its total, e.g. "90 Diamonds",
	 * at its amount.
	 */
	@Override
	protected void pay(String orderId, Gold item) {
		ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
		items.add(new ItemInfo(String.valueOf(item.getTotal()), item.getTotal() + type_name,
				item.getAmount(), (short) 0));
		CodaSDK codaPay = CodaSDK.getInstance(context, CodaPay.class);
		codaPay.pay(new PayInfo(Constant.IDN_API_KEY, orderId, Constant.IDN_COUNTRY_CODE,
				Constant.IDN_CURRENCY_CODE, Constant.ENVIRONMENT, items));
	}
}
