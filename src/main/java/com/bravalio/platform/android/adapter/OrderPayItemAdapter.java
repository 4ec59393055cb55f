package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows laid out as UniPin's, with the closing description row, for channels paid outside the
 * shop: buying creates and stores the order, then pay hands it to the subclass's channel.
 */
public abstract class OrderPayItemAdapter extends UniPinItemAdapter {
	public OrderPayItemAdapter(Context context, Payment_method method,
			ArrayList<Gold> amounts, int item_type, Handler handler) {
		super(context, method, amounts, item_type, handler);
	}

	/**
	 * The row comes from UniPinItemAdapter. Its buy button then gets this adapter's own listener
	 * in place of UniPin's web page one.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (position != getCount() - 1) {
			((ItemBaseAdapter.ViewHolder) view.getTag()).buy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					buy(mList.get(position));
				}
			});
		}
		return view;
	}

	/**
	 * Creates the order for item. The handler gets 1 before the request and 2 once it has ended.
	 * A refused or unreadable reply shows the initial_order_failed tip, an unreachable server the
	 * networkError tip, and neither pays.
	 */
	protected void buy(Gold item) {
		mainHandler.sendEmptyMessage(1);
		JSONObject jsonOrder = placeOrder(item, 1, 0);
		mainHandler.sendEmptyMessage(2);
		if (jsonOrder != null) {
			pay(jsonOrder.optString("order_sn"), item);
		}
	}

	/** Starts the payment of the created order orderId for item. */
	protected abstract void pay(String orderId, Gold item);
}
