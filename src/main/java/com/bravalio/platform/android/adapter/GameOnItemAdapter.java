/*
 * Lists purchasable amounts as rows and, when a row's buy button is pressed, asks for a card
 * number in a dialog and posts it with the row's amount and this adapter's payment method ids to
 * the order endpoint. getView reuses rows through the ViewHolder kept in the view's tag, fills
 * three texts from the Gold at that position and wires the button. The request runs inside the
 * dialog's OK handler. The base class's loading dialog is shown first and dismissed after the
 * empty-input toast, after the reply, or on an IO or JSON error. setItemType points mList at the
 * base class's chip or gold list.
 */
package com.bravalio.platform.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;
import com.bravalio.platform.android.util.XinydUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameOnItemAdapter extends ItemBaseAdapter {
	public GameOnItemAdapter(Context context,Payment_method method,ArrayList<Gold> amounts,int item_type,Handler handler) {
		super(context,method, amounts,item_type,handler);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A null convertView gets a fresh row, inflated from a layout looked up by name in
		// Xinyd.PACKAGE_NAME, and its child views are cached in a ViewHolder stored as the tag; a
		// recycled view reuses that holder.
		if(convertView==null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					context.getResources().getIdentifier("com_bravalio_amount_item","layout",Xinyd.PACKAGE_NAME), null);
			viewHolder.total = (TextView) convertView.findViewById(
					context.getResources().getIdentifier("total_amount","id",Xinyd.PACKAGE_NAME));
			viewHolder.detail = (TextView) convertView.findViewById(
					context.getResources().getIdentifier("detail_info","id",Xinyd.PACKAGE_NAME));
			// Strikes through the detail text, so the basic amount appears crossed out beside the
			// total.
			viewHolder.detail.getPaint().setFlags(viewHolder.detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			viewHolder.buy = (Button) convertView.findViewById(
					context.getResources().getIdentifier("item_buy","id",Xinyd.PACKAGE_NAME));
			convertView.setTag(viewHolder);
		} else{
			viewHolder=(ViewHolder) convertView.getTag();
		}

		// A total of 12500 is shown as "12,500" followed by type_name.
		viewHolder.total.setText(String.format("%,d", mList.get(position).getTotal())+type_name);
		DecimalFormat df = new DecimalFormat("###,###");
		viewHolder.detail.setText(df.format(mList.get(position).getBasic())+type_name);
		// getCurrency() must be a valid index into Constant.CURRENCY_NAME; the label is that name
		// followed by the grouped amount.
		viewHolder.buy.setText(Constant.CURRENCY_NAME[mList.get(position).getCurrency()]+df.format(mList.get(position).getAmount()));
		// The listener is rebound on every call, because a recycled button would otherwise keep
		// the click handler of the row it showed before.
		viewHolder.buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final EditText editText=new EditText(context);
				AlertDialog.Builder inputDialog =
						new AlertDialog.Builder(context);
				inputDialog.setTitle("input card number").setView(editText);
				inputDialog.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								myselfDialog.show();
								try {
									// Empty input only toasts and closes the loading dialog; no
									// request is sent.
									if("".equals(editText.getText().toString())){
										XinydToastUtil.showMessage(context, "can not empty");
										myselfDialog.dismiss();
									}else{
										String number=editText.getText().toString();
										String secret="";
										Map<String, String> params = new HashMap<String, String>();
										params.put("pay_type_id", String.valueOf(method.getPay_type_id()));
										params.put("method_id",String.valueOf(method.getPay_method_id()));
										params.put("pay_amount",String.valueOf(mList.get(position).getAmount()));
										params.put("server_id",String.valueOf(Xinyd.SERVER_ID));
										params.put("currency_name","IDR");
										params.put("need_initial",String.valueOf(1));
										params.put("sdk_id",String.valueOf(2));
										params.put("card_number",number);
										params.put("card_secret",secret);
										params.put("app_id",Xinyd.APP_ID);
										// makeRequest blocks until the reply arrives. The reply
										// must be JSON whose initial_res field is itself a JSON
										// string, and that string's msg is shown to the user.
										String response = XinydUtil.makeRequest(
												Xinyd.LOGIN_URL, params,
												Xinyd.ORDER_REQUEST);
										JSONObject jsonObject= new JSONObject(response);
										String reString=(String) jsonObject.get("initial_res");
										JSONObject jsonObject1= new JSONObject(reString);
										String msgString=jsonObject1.optString("msg");
										myselfDialog.dismiss();
										AlertDialog.Builder builder = new AlertDialog.Builder(context);
										builder.setMessage(msgString);
										// A null listener on the neutral button means the button
										// just closes the dialog.
										builder.setNeutralButton("OK", null);
										builder.setCancelable(false);
										builder.create().show();
									}
								} catch (IOException e) {
									e.printStackTrace();
									myselfDialog.dismiss();
								} catch (JSONException e) {
									e.printStackTrace();
									myselfDialog.dismiss();
								}
							}
						});
				inputDialog.show();
			}
		});
		return convertView;
	}

	@Override
	public void setItemType(int item_type) {
		super.setItemType(item_type);
		// Type 1 selects chipList and type 2 goldList; any other value keeps the current list,
		// while super still records the type.
		if(item_type==1){
			mList=chipList;
		}else if(item_type==2){
			mList=goldList;
		}
	}
}
