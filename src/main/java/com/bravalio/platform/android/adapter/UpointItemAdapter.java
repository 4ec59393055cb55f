/*
 * Builds the rows of a purchase list paid through the Mimopay UPoint airtime flow. Item rows show
 * a Gold package's total, its struck-through basic amount and a priced buy button, and the last
 * row is a fixed block of text. Tapping buy asks Xinyd.get_order_web for an order on the calling
 * thread. On success the order is saved on a background thread and the returned order_sn goes to
 * initMimopay, after which startPayment runs the payment; failures show a localized toast.
 * setItemType picks chipList or goldList as mList.
 */
package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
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

public class UpointItemAdapter extends MimopayBaseAdapter{
	public UpointItemAdapter(Context context, Payment_method method,
			ArrayList<Gold> data, int item_type,Handler handler) {
		super(context, method, data, item_type,handler);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ItemBaseAdapter.ViewHolder holder;
		View view = null;
		// The last position is kept for the description text; item rows index mList directly by
		// position.
		if(position != getCount() -1){
			// A recycled "des" view carries a String tag, not a ViewHolder, so it is replaced by a
			// newly inflated row instead of being cast.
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
			// getCurrency() must be a valid index into Constant.CURRENCY_NAME; an amount of 15000
			// formats as "15,000" after the currency name.
			holder.buy.setText(Constant.CURRENCY_NAME[mList.get(position).getCurrency()]
					+ df.format(mList.get(position).getAmount()));
			holder.buy.setOnClickListener(new android.view.View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// Unlike the UniPin adapter, this click sends no messages to mainHandler
					// around the request.
					String order;
					try {
						// The amount is passed as 0.0 and the sixth argument as 0, not the item's
						// amount and 1; the item's total is still sent last.
						order = Xinyd.get_order_web(
								1, method.getPay_type_id(),
								method.getPay_method_id(), 0.0,
								Constant.CURRENCY_NAME[mList.get(position).getCurrency()],0, Xinyd.channel_id,item_type,mList.get(position).getTotal());
						JSONObject jsonOrder=new JSONObject(order);
						Log.e("aaa",jsonOrder.toString());
						// A missing error_code throws JSONException and ends in the JSON catch
						// with the order-failed toast.
						if (jsonOrder.getInt("error_code") == 0) {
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
							// order_sn is the only response value passed on to the payment, and
							// the saving thread is not awaited, so the payment can start before
							// the Order is stored.
							initMimopay(orderId);
							startPayment();
						} else {
							XinydToastUtil.showMessage(context, Constant.tips.get(Xinyd.LANG).get("initial_order_failed"));
						}
	
					} catch (IOException e) {
						// Network failures from get_order_web get their own toast, separate from
						// order or parse failures.
						e.printStackTrace();
						XinydToastUtil.showMessage(context, Constant.tips.get(Xinyd.LANG).get("networkError"));
					} catch (JSONException e) {
						e.printStackTrace();
						XinydToastUtil.showMessage(context, Constant.tips.get(Xinyd.LANG).get("initial_order_failed"));
					}
				}
			});
			view = convertView;
		}else{
			// The description row is created new on every call and never reused from convertView.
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
	
	/**
	 * Starts the payment on mMimopay once initMimopay has run. Subclasses paying on another
	 * Mimopay channel override this.
	 */
	protected void startPayment() {
		mMimopay.executeUPointAirtime();
	}

	@Override
	public void setItemType(int item_type) {
		super.setItemType(item_type);
		// Values other than 1 and 2 leave mList unchanged.
		if (item_type == 1) {
			mList = chipList;
		} else if (item_type == 2) {
			mList = goldList;
		}

	}

}
