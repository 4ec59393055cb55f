/*
 * Lists amounts in the same row layout as the other adapters. A buy click first checks that Google
 * Play services are available, then creates an order on the platform server and notifies the host
 * handler. It records the order locally on a worker thread and passes the product id, order number
 * and amount to the OnBuyListener given at construction. async_in_progress blocks further clicks
 * from the onBuy call until the host calls endAsyncFlag. setItemType is not overridden here, so
 * mList stays the list passed to the constructor unless the base class changes it.
 */
package com.bravalio.platform.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.interfaces.OnBuyListener;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Order;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;
import com.bravalio.platform.android.util.XinydUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleItemAdapter extends ItemBaseAdapter {

	/**
	 * While true, buy clicks are ignored; it is set only when a listener is present and is cleared
	 * only by endAsyncFlag.
	 */
	private boolean async_in_progress = false;
	/**
	 * Stays null when the five-argument constructor is used, and then no purchase flow is started.
	 */
	private OnBuyListener googleBuyListener;
	public GoogleItemAdapter(Context context,Payment_method method,ArrayList<Gold> amounts, int item_type, Handler handler) {
		super(context,method, amounts, item_type, handler);
	}
	public GoogleItemAdapter(Context context,Payment_method method,ArrayList<Gold> amounts, int item_type, Handler handler, OnBuyListener listener) {
		super(context,method, amounts, item_type, handler);
		googleBuyListener=listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if(convertView==null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					context.getResources().getIdentifier("com_bravalio_amount_item","layout",Xinyd.PACKAGE_NAME), null);
			viewHolder.total = (TextView) convertView.findViewById(
					context.getResources().getIdentifier("total_amount","id",Xinyd.PACKAGE_NAME));
			viewHolder.detail = (TextView) convertView.findViewById(
					context.getResources().getIdentifier("detail_info","id",Xinyd.PACKAGE_NAME));
			viewHolder.detail.getPaint().setFlags(viewHolder.detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.buy = (Button) convertView.findViewById(
					context.getResources().getIdentifier("item_buy","id",Xinyd.PACKAGE_NAME));

			// The holder tag is what the branch below reads back when the view is recycled.
			convertView.setTag(viewHolder);
		} else if(convertView.getTag().toString().equals("des")){
			// views tagged "des" are not amount rows and get inflated anew
			viewHolder = new ViewHolder();
			// Builds the row exactly as in the null case, replacing the passed view rather than
			// reusing it.
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					context.getResources().getIdentifier("com_bravalio_amount_item","layout",Xinyd.PACKAGE_NAME), null);
			viewHolder.total = (TextView) convertView.findViewById(
					context.getResources().getIdentifier("total_amount","id",Xinyd.PACKAGE_NAME));
			viewHolder.detail = (TextView) convertView.findViewById(
					context.getResources().getIdentifier("detail_info","id",Xinyd.PACKAGE_NAME));
			viewHolder.detail.getPaint().setFlags(viewHolder.detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.buy = (Button) convertView.findViewById(
					context.getResources().getIdentifier("item_buy","id",Xinyd.PACKAGE_NAME));
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		viewHolder.total.setText(String.format("%,d", mList.get(position).getTotal())+type_name);
		DecimalFormat df = new DecimalFormat("###,###");
		viewHolder.detail.setText(df.format(mList.get(position).getBasic())+type_name);
		viewHolder.buy.setText(Constant.CURRENCY_NAME[mList.get(position).getCurrency()]+df.format(mList.get(position).getAmount()));
		viewHolder.buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check the setup of google service
				if ((GooglePlayServicesUtil
						.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS)) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The Activity cast needs context to be an Activity; the dialog offers
							// only a button that closes it.
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setMessage(Constant.tips.get(Xinyd.LANG).get("setupFailed"));
							builder.setNeutralButton(Constant.tips.get(Xinyd.LANG).get("ok"),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// Any exception thrown by dismiss is swallowed, so
											// closing the dialog cannot crash the click.
											try {
												dialog.dismiss();
											} catch (Exception e) {
											}
										}
									});
							builder.setCancelable(false);
							builder.create().show();
						}
					});
				} else {
					// No toast is shown while a purchase is pending; the click is simply dropped.
					if(!async_in_progress){
						try {
							// Passes 0 in the position that placeOrder calls need_initial, and the
							// row total without scaling.
							String order= Xinyd.get_order_web(Xinyd.SERVER_ID, method.getPay_type_id(), method.getPay_method_id(), mList.get(position).getAmount(), Constant.CURRENCY_NAME[mList.get(position).getCurrency()], 0, Xinyd.channel_id,item_type,mList.get(position).getTotal());

							JSONObject orderObject=new JSONObject(order);
							if(orderObject.getInt("error_code")==0){
								// The handler is notified with what = 2 before order_sn and
								// exchange are read; if either is missing, the JSONException toast
								// follows a message that was already sent.
								Message msg=mainHandler.obtainMessage();
								msg.what=2;
								mainHandler.sendMessage(msg);
								final String orderId= orderObject.getString("order_sn");
								final String goodsId=mList.get(position).getProduct_id();
								final double exchange=orderObject.getDouble("exchange");
								new Thread(new Runnable() {
									@Override
									public void run() {
										// The worker thread reads mList.get(position) when it
										// runs, not at click time.
										Order order=new Order(Xinyd.XYD_USER_ENTITY.getUser_id(),exchange,orderId,mList.get(position).getAmount());
										XinydUtil.add_order(context,order);
									}
								}).start();
								// Set before onBuy so clicks during the purchase flow are ignored.
								// If endAsyncFlag() is never called, every later click is ignored.
								// An adapter made without a listener has no flow to wait for.
								if (googleBuyListener != null) {
									async_in_progress=true;
									googleBuyListener.onBuy(goodsId,orderId,mList.get(position).getAmount());
								}

							}else{
								// A non-zero error_code only shows a tip, and the busy flag stays
								// clear.
								XinydToastUtil.showMessage(context, Constant.tips.get(Xinyd.LANG).get("initial_order_failed"));
							}
						} catch (IOException e) {
							e.printStackTrace();
							// An IOException from the order call is reported as a network error,
							// and a malformed reply as a failed order.
							XinydToastUtil.showMessage(context, Constant.tips.get(Xinyd.LANG).get("networkError"));
						} catch (JSONException e) {
							e.printStackTrace();
							XinydToastUtil.showMessage(context, Constant.tips.get(Xinyd.LANG).get("initial_order_failed"));
						}
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * The host must call this once the purchase flow ends, whether it succeeded or not, to
	 * re-enable buy clicks.
	 */
	public void endAsyncFlag(){
		async_in_progress=false;
	}
}
