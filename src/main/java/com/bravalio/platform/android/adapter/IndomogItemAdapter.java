/*
 * Lists amounts in the shared row layout. A buy click creates an order with fixed numeric ids and
 * need_initial 1, records it locally on a worker thread, and hands the reply's initial_res URL to
 * the hosting PurchaseActivity. Its tips come from the "indo" table regardless of Xinyd.LANG. No
 * busy flag is kept, so each click creates a new order.
 */
package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class IndomogItemAdapter extends ItemBaseAdapter {
	public IndomogItemAdapter(Context context,Payment_method method,ArrayList<Gold> amounts,int item_type,Handler handler) {
		super(context,method, amounts,item_type,handler);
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
			convertView.setTag(viewHolder);
		} else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		viewHolder.total.setText(String.format("%,d", mList.get(position).getTotal())+type_name);
		DecimalFormat df = new DecimalFormat("###,###");
		viewHolder.detail.setText(df.format(mList.get(position).getBasic())+type_name);
		viewHolder.buy.setText(Constant.CURRENCY_NAME[mList.get(position).getCurrency()]+df.format(mList.get(position).getAmount()));
		viewHolder.buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Passes fixed numbers where the Google adapter passes the server id and the
					// method's ids. The total is divided by 10000 with integer division, so 250000
					// sends 25 and 12345 sends 1.
					String order= Xinyd.get_order_web(1, 17, 2, mList.get(position).getAmount(), Constant.CURRENCY_NAME[mList.get(position).getCurrency()], 1, Xinyd.channel_id,item_type,mList.get(position).getTotal()/10000);

					final JSONObject orderObject=new JSONObject(order);
					if(orderObject.getInt("error_code")==0){
						final String orderId= orderObject.getString("order_sn");
						final double exchange=orderObject.getDouble("exchange");
						// Storing the order runs off the click thread, and the redirect below does
						// not wait for it.
						new Thread(new Runnable() {
							@Override
							public void run() {
								Order order=new Order(Xinyd.XYD_USER_ENTITY.getUser_id(),exchange,orderId,mList.get(position).getAmount());
								XinydUtil.add_order(context,order);
							}
						}).start();
						// context must be a PurchaseActivity, or the cast throws a
						// ClassCastException, which is not caught here.
						String redirect_url=orderObject.optString("initial_res");
						((PurchaseActivity)context).unipinChange(redirect_url);
					}else{
						XinydToastUtil.showMessage(context, Constant.tips.get("indo").get("initial_order_failed"));
					}
				} catch (IOException e) {
					e.printStackTrace();
					// An IOException shows the ensure_network tip, and a malformed reply the
					// initial_order_failed tip.
					XinydToastUtil.showMessage(context, Constant.tips.get("indo").get("ensure_network"));
				} catch (JSONException e) {
					e.printStackTrace();
					XinydToastUtil.showMessage(context, Constant.tips.get("indo").get("initial_order_failed"));
				}
			}
		});
		return convertView;
	}

	@Override
	public void setItemType(int item_type) {
		super.setItemType(item_type);
		// Type 1 selects chipList and type 2 goldList; other values leave mList as it is.
		if(item_type==1){
			mList=chipList;
		}else if(item_type==2){
			mList=goldList;
		}
	}
}
