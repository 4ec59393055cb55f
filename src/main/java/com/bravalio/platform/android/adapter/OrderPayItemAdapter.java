package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Order;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;
import com.bravalio.platform.android.util.XinydUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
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
		String tip = "initial_order_failed";
		String orderId = null;
		double exchange = 0;
		try {
			JSONObject jsonOrder = new JSONObject(Xinyd.get_order_web(
					1, method.getPay_type_id(), method.getPay_method_id(), item.getAmount(),
					Constant.CURRENCY_NAME[item.getCurrency()], 0, Xinyd.channel_id, item_type, item.getTotal()));
			if (jsonOrder.getInt("error_code") == 0) {
				orderId = jsonOrder.getString("order_sn");
				exchange = jsonOrder.getDouble("exchange");
			} else {
				Log.e("initial_order_failed", jsonOrder.toString());
			}
		} catch (IOException e) {
			e.printStackTrace();
			tip = "networkError";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mainHandler.sendEmptyMessage(2);
		if (orderId == null) {
			XinydToastUtil.showMessage(context, Constant.tips.get(Xinyd.LANG).get(tip));
			return;
		}
		// The order is stored on a new thread, as the other channels store theirs.
		final Order newOrder = new Order(Xinyd.XYD_USER_ENTITY.getUser_id(), exchange, orderId, item.getAmount());
		new Thread(new Runnable() {
			public void run() {
				XinydUtil.add_order(context, newOrder);
			}
		}).start();
		pay(orderId, item);
	}

	/** Starts the payment of the created order orderId for item. */
	protected abstract void pay(String orderId, Gold item);
}
