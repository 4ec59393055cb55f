package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.gudangvoucher.PaymentActivity;

import java.util.ArrayList;

/**
 * GudangVoucher rows. The payment is started from the GV page, so that its onActivityResult gets
 * the answer for request code 401.
 */
public class GVItemAdapter extends OrderPayItemAdapter {
	public GVItemAdapter(Context context, Payment_method method, ArrayList<Gold> amounts, int item_type, Handler handler) {
		super(context, method, amounts, item_type, handler);
	}

	/**
	 * The GV page is the fragment PurchaseActivity shows under the tag "Purchase". The amount
	 * goes as whole rupiah, e.g. "10000".
	 */
	@Override
	protected void pay(String orderId, Gold item) {
		Intent intent = new Intent(context, PaymentActivity.class);
		intent.putExtra("ORDER_ID", orderId);
		intent.putExtra("AMOUNT", String.valueOf(Math.round(item.getAmount())));
		Fragment page = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag("Purchase");
		page.startActivityForResult(intent, 401);
	}
}
