package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bravalio.platform.android.PurchaseActivity;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Amount rows of the web payment pages (PayPal, MolPin, MolWallet), drawn as Indomog's: one buy
 * row per item and no description row. Buying orders with this page's own method ids and opens
 * the server's payment page for the order. Context must be the hosting PurchaseActivity.
 */
public class MyCardWebFragmentItemAdapter extends IndomogItemAdapter {
	public MyCardWebFragmentItemAdapter(Context context, Payment_method method, ArrayList<Gold> amounts, int item_type, Handler handler) {
		super(context, method, amounts, item_type, handler);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Only the buy differs from Indomog's row, so its listener is replaced.
		((ViewHolder) view.getTag()).buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buy(mList.get(position));
			}
		});
		return view;
	}

	/**
	 * Makes the order with need_initial 1, so the reply's initial_res is the payment page's URL.
	 * The order is stored on a new thread while the page opens. A refused order or an unreachable
	 * server only gives its tip, and the page stays as it was.
	 */
	private void buy(Gold gold) {
		JSONObject jsonOrder = placeOrder(gold, Xinyd.SERVER_ID, 1);
		if (jsonOrder != null) {
			((PurchaseActivity) context).unipinChange(jsonOrder.optString("initial_res"));
		}
	}
}
