/*
 * Builds the rows of a purchase list for the UniPin payment method. Every row but the last shows
 * one Gold package's total, its struck-through basic amount and a priced buy button, and the last
 * row is a fixed block of text. Tapping buy sends message 1 to mainHandler and asks
 * Xinyd.get_order_web for an order on the calling thread; message 2 follows on each handled
 * outcome. On success an Order is saved on a background thread and the response's initial_res URL
 * goes to PurchaseActivity.unipinChange; on failure a localized toast is shown. setItemType makes
 * mList point at chipList or goldList.
 */
package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.PurchaseActivity;
import com.bravalio.platform.android.Xinyd;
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

public class UniPinItemAdapter extends ItemBaseAdapter {
	public UniPinItemAdapter(Context context, Payment_method method,
			ArrayList<Gold> data, int item_type,Handler handler) {
		super(context, method, data, item_type,handler);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemBaseAdapter.ViewHolder holder;
		View view = null;
		// The last position is kept for the description text, so item rows index mList by position
		// and mList needs at least getCount() - 1 entries.
		if(position != getCount() -1){
			// A recycled view tagged "des" is the description TextView, whose tag is a String and
			// not a ViewHolder, so a new row must be inflated; reusing it would fail the cast in
			// the else branch.
			if (convertView == null||convertView.getTag().toString().equals("des")) {
				holder = new ItemBaseAdapter.ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater
						.inflate(
								context.getResources()
										.getIdentifier("com_bravalio_amount_item",
												"layout", Xinyd.PACKAGE_NAME),
								null);
				holder.total = (TextView) convertView.findViewById(context
						.getResources().getIdentifier("total_amount", "id",
								Xinyd.PACKAGE_NAME));
				holder.detail = (TextView) convertView.findViewById(context
						.getResources().getIdentifier("detail_info", "id",
								Xinyd.PACKAGE_NAME));
				// The strike-through flag stays on the inflated view, so recycled rows keep it
				// without setting it again.
				holder.detail.getPaint().setFlags(holder.detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.buy = (Button) convertView.findViewById(context
						.getResources()
						.getIdentifier("item_buy", "id", Xinyd.PACKAGE_NAME));
				convertView.setTag(holder);
			} else {
				holder = (ItemBaseAdapter.ViewHolder) convertView.getTag();
			}
	
			// %,d groups digits by the default locale, e.g. a total of 1030 shows as "1,030"
			// followed by type_name.
			holder.total.setText(String.format("%,d",
					mList.get(position).getTotal()) + type_name);
			DecimalFormat df = new DecimalFormat("###,###");
			holder.detail.setText(df.format(mList.get(position).getBasic()) + type_name);
			// getCurrency() indexes Constant.CURRENCY_NAME, so it must lie inside that array; the
			// price follows the currency name, e.g. an amount of 15000 formats as "15,000".
			holder.buy.setText(Constant.CURRENCY_NAME[mList.get(position).getCurrency()]
					+ df.format(mList.get(position).getAmount()));
			holder.buy.setOnClickListener(new android.view.View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					Message msg;
					
					// Message 1 is sent before the blocking order request, and each caught or
					// handled outcome below sends message 2.
					msg = mainHandler.obtainMessage();
					msg.what = 1;
					mainHandler.sendMessage(msg);
					
					String order;
					try {
						order = Xinyd.get_order_web(
								1, method.getPay_type_id(),
								method.getPay_method_id(), mList.get(position).getAmount(),
								Constant.CURRENCY_NAME[mList.get(position).getCurrency()],1, Xinyd.channel_id,item_type,mList.get(position).getTotal());
						JSONObject jsonOrder=new JSONObject(order);
						Log.e("aaa",jsonOrder.toString());
						// A missing error_code throws JSONException and reaches the JSON catch,
						// which shows the same failure toast as a nonzero code.
						if (jsonOrder.getInt("error_code") == 0) {
							msg = mainHandler.obtainMessage();
							msg.what = 2;
							mainHandler.sendMessage(msg);
							
							final String orderId = jsonOrder.getString("order_sn");
							final double exchange = jsonOrder.getDouble("exchange");
							// The order record is stored on a new thread. position is final, so the
							// runnable reads the same row index.
							new Thread(new Runnable(){
								public void run(){
									// 添加新订单
									Order newOrder = new Order(Xinyd.XYD_USER_ENTITY.getUser_id(),exchange,orderId,mList.get(position).getAmount());
									XinydUtil.add_order(context, newOrder);
								}
							}).start();
							
							// optString does not throw when initial_res is absent, unlike
							// getString above, so the redirect step still runs.
							String redirect_url = jsonOrder.optString("initial_res");
							// The next line requires context to be a PurchaseActivity; any other
							// Context throws ClassCastException there, which neither catch block
							// handles.
							Log.i("redirect_url", redirect_url);
							((PurchaseActivity) context).unipinChange(redirect_url);
						} else {
							msg = mainHandler.obtainMessage();
							msg.what = 2;
							mainHandler.sendMessage(msg);
							
							XinydToastUtil.showMessage(context, Constant.tips.get(Xinyd.LANG).get("initial_order_failed"));
							Log.e("initial_order_failed",jsonOrder.toString());
						}
	
					} catch (IOException e) {
						// An IOException from get_order_web is reported as a network error rather
						// than an order failure.
						e.printStackTrace();
						msg = mainHandler.obtainMessage();
						msg.what = 2;
						mainHandler.sendMessage(msg);
							
						XinydToastUtil.showMessage(context, Constant.tips.get(Xinyd.LANG).get("networkError"));
					} catch (JSONException e) {
						e.printStackTrace();
						msg = mainHandler.obtainMessage();
						msg.what = 2;
						mainHandler.sendMessage(msg);
							
						XinydToastUtil.showMessage(context, Constant.tips.get(Xinyd.LANG).get("initial_order_failed"));
					}
				}
			});
			view = convertView;
		}else{
			// The description row is built new on every call and never taken from convertView; its
			// "des" tag lets the item branch recognize and replace it.
			TextView textView = new TextView(context);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams);
			textView.setText("	Penjelasan Top Up Perdana 3x lipat \n" +
					"	1. Setiap Top Up perdana via googleplay akan mendapatkan 3x lipat gold \n"+
					"	2. Setiap Top Up perdana yang BUKAN via Googleplay akan mendapatkan bonus gold \n"+
					"	3. Pemberian bonus dihitung menurut nominal GooglePlay yang mencukupi nilai Top Up anda \n"+
					"	Contoh: Jika anda Top Up sebesar 450 Gold, total gold yang akan anda terima adalah 450+(2x290)=1030 Gold\n"+
					"	4. Berlaku 1x untuk setiap nominal googleplay\n"+
					"	Contoh: Top Up pertama 100 gold akan mendapat 300 gold.\n" +
					"	Top Up kedua 290 gold akan mendapat 870 Gold, dst\n" +
					"	Ps: Untuk Top Up lainnya silahkan lihat poin nomor 3, setiap nomina googleplay hanya berlaku 1x\n") ;
			textView.setTag("des");
			view = textView;
		}
		return view;

	}

	@Override
	public void setItemType(int item_type) {
		super.setItemType(item_type);
		// Values other than 1 and 2 leave mList on whatever list it held before.
		if (item_type == 1) {
			mList = chipList;
		} else if (item_type == 2) {
			mList = goldList;
		}

	}

}
