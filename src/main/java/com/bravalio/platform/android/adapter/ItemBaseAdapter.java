/*
 * Base list adapter that holds the amount lists, payment method, host handler and a loading dialog
 * for subclasses that supply getView and the buy behaviour. getCount and getItem read mList, so
 * the list shown is whatever the constructor or a setItemType override leaves there. setItemType
 * records the type and picks the unit word used in row texts. placeOrder creates an order, stores
 * it on a new thread, and shows a tip on failure.
 */
package com.bravalio.platform.android.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.interfaces.OnBuyListener;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Order;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;
import com.bravalio.platform.android.util.XinydUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemBaseAdapter extends BaseAdapter {
	/**
	 * mList is the list shown. chipList and goldList are what setItemType overrides in subclasses
	 * switch it to.
	 */
	protected ArrayList<Gold> mList,chipList,goldList;
	protected Payment_method method;
	protected Context context;
	protected String type_name;
	protected Dialog myselfDialog;
	protected Handler mainHandler;
	protected ProgressDialog waiting;
	protected int item_type;
	protected OnBuyListener mListener;

	public ItemBaseAdapter(Context context,Payment_method method,ArrayList<Gold> amounts, int item_type, Handler handler) {
		mList=amounts;
		this.method=method;
		this.context=context;
		mainHandler=handler;
		// One loading dialog is created per adapter and shared by all of its rows.
		myselfDialog= XinydUtil.createLoadingDialog(context, "initialing order");
		this.item_type=item_type;
		// The leading space separates the unit word from the number, as in "12,500" followed by a
		// space and the tip.
		type_name=" "+Constant.tips.get(Xinyd.LANG).get("productDiamond");
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Returns the given view unchanged; subclasses override this method to build rows.
		return view;
	}
	protected class ViewHolder {
		TextView total;
		TextView detail;
		Button buy;
	}

	public void setOnBuyListener(OnBuyListener onBuyListener) {
		mListener = onBuyListener;
	}

	/**
	 * true shows a ProgressDialog sized to its content. false dismisses it and clears the field,
	 * so a second false does nothing, and any exception from dismiss is swallowed.
	 */
	protected void setWaitScreen(boolean set) {
		if (set) {
			waiting = ProgressDialog.show(context, "",
					"please wait...");
			waiting.getWindow().setLayout(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			try {
				if (waiting != null) {
					waiting.dismiss();
					waiting = null;
				}
			} catch (Exception e) {
			}
		}
	}

	public void setItemType(int item_type) {
		this.item_type=item_type;
		// Any other value updates item_type but keeps the previous type_name.
		if(item_type==1){
			type_name = "chip";
		}else if(item_type==2){
			type_name = "Token";
		}else if(item_type==99){
			type_name = "Giftbag";
		}
	}

	/**
	 * Creates the order for item on the platform server with this adapter's method ids, and stores
	 * it on a new thread. Returns the server's reply, or null after showing the tip: the
	 * initial_order_failed tip for a refused or unreadable reply, networkError for an unreachable
	 * server.
	 */
	protected JSONObject placeOrder(Gold item, int server_id, int need_initial) {
		// The default tip is kept for a refused reply and for a JSONException; only an IOException
		// switches it to networkError.
		String tip = "initial_order_failed";
		try {
			JSONObject jsonOrder = new JSONObject(Xinyd.get_order_web(server_id,
					method.getPay_type_id(), method.getPay_method_id(), item.getAmount(),
					Constant.CURRENCY_NAME[item.getCurrency()], need_initial, Xinyd.channel_id,
					item_type, item.getTotal()));
			// With error_code 0 the order is built from exchange and order_sn, stored off-thread,
			// and the reply is returned at once; any other code is logged and falls through to the
			// tip.
			if (jsonOrder.getInt("error_code") == 0) {
				final Order newOrder = new Order(Xinyd.XYD_USER_ENTITY.getUser_id(),
						jsonOrder.getDouble("exchange"), jsonOrder.getString("order_sn"), item.getAmount());
				new Thread(new Runnable() {
					public void run() {
						XinydUtil.add_order(context, newOrder);
					}
				}).start();
				return jsonOrder;
			}
			Log.e("initial_order_failed", jsonOrder.toString());
		} catch (IOException e) {
			e.printStackTrace();
			tip = "networkError";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached for a non-zero error_code and for both exceptions, so callers treat null as
		// meaning the user has already been told.
		XinydToastUtil.showMessage(context, Constant.tips.get(Xinyd.LANG).get(tip));
		return null;
	}
}
