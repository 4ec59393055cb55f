/*
 * Lists Gold items for an ATM payment channel and places an order when a row's buy button is
 * pressed. Each getView call either binds an item row, recycling it when its tag is a ViewHolder,
 * or returns a fixed description TextView for the last position. A click reports to mainHandler
 * with what=1, calls Xinyd.get_order_web with the item's amount, currency name and total, and
 * reads the JSON reply. If error_code is 0, it passes order_sn to initMimopay and then runs
 * mMimopay.executeATMs("atm_bersama"). Otherwise a localized toast is shown, with what=2 sent on
 * each handled path.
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
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row building and the click flow match the sibling ATM adapter, except for the channel string
 * passed to executeATMs and the logging of the response.
 */
public class BersamaItemAdapter extends MimopayBaseAdapter {

    public BersamaItemAdapter(Context context, Payment_method method, ArrayList<Gold> gold, int item_type,
                              Handler handler) {
        super(context, method, gold, item_type, handler);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemBaseAdapter.ViewHolder viewHolder;

        // A fresh view is inflated whenever there is nothing to reuse. Its ViewHolder is stored as
        // the tag so later binds skip the id lookups.
        if (convertView == null) {
            viewHolder = new ItemBaseAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(
                    context.getResources().getIdentifier(
                            "com_bravalio_amount_item", "layout",
                            Xinyd.PACKAGE_NAME), null);
            viewHolder.total = (TextView) convertView.findViewById(context
                    .getResources().getIdentifier("total_amount", "id",
                            Xinyd.PACKAGE_NAME));
            viewHolder.detail = (TextView) convertView.findViewById(context
                    .getResources().getIdentifier("detail_info", "id",
                            Xinyd.PACKAGE_NAME));
            // Strike-through is OR-ed into the existing paint flags, leaving the other flags in
            // place.
            viewHolder.detail.getPaint().setFlags(
                    viewHolder.detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.buy = (Button) convertView.findViewById(context
                    .getResources().getIdentifier("item_buy", "id",
                            Xinyd.PACKAGE_NAME));

            convertView.setTag(viewHolder);

        } else {
            // a recycled description row cannot hold an item, so inflate a fresh one
            if (convertView.getTag().toString().equals("des")) {
                viewHolder = new ItemBaseAdapter.ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(
                        context.getResources().getIdentifier(
                                "com_bravalio_amount_item", "layout",
                                Xinyd.PACKAGE_NAME), null);
                viewHolder.total = (TextView) convertView.findViewById(context
                        .getResources().getIdentifier("total_amount", "id",
                                Xinyd.PACKAGE_NAME));
                viewHolder.detail = (TextView) convertView.findViewById(context
                        .getResources().getIdentifier("detail_info", "id",
                                Xinyd.PACKAGE_NAME));
                viewHolder.detail.getPaint().setFlags(
                        viewHolder.detail.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.buy = (Button) convertView.findViewById(context
                        .getResources().getIdentifier("item_buy", "id",
                                Xinyd.PACKAGE_NAME));

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ItemBaseAdapter.ViewHolder) convertView.getTag();
            }
        }

        // This position is never bound from mList. A new TextView is built on each call and tagged
        // "des" so a later recycle inflates a proper item row instead.
        if (position == this.getCount() - 1) {
            TextView mTextView = new TextView(context);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            mTextView.setLayoutParams(lp);
            mTextView
                    .setText("	Penjelasan Top Up Perdana 3x lipat \n	1. Setiap Top Up perdana via googleplay akan mendapatkan 3x lipat gold \n	2. Setiap Top Up perdana yang BUKAN via Googleplay akan mendapatkan bonus gold \n	3. Pemberian bonus dihitung menurut nominal GooglePlay yang mencukupi nilai Top Up anda \n	Contoh: Jika anda Top Up sebesar 450 Gold, total gold yang akan anda terima adalah 450+(2x290)=1030 Gold\n	4. Berlaku 1x untuk setiap nominal googleplay\n	Contoh: Top Up pertama 100 gold akan mendapat 300 gold.\n	Top Up kedua 290 gold akan mendapat 870 Gold, dst\n	Ps: Untuk Top Up lainnya silahkan lihat poin nomor 3, setiap nomina googleplay hanya berlaku 1x\n");
            mTextView.setTag("des");

            return mTextView;

        }

        // With a total of 12000 and an English default locale, this shows "12,000" plus type_name,
        // while the detail line below shows the basic amount in the same grouping.
        viewHolder.total.setText(String.format(
                "%,d", mList.get(position).getTotal()) + type_name);

        DecimalFormat df = new DecimalFormat("###,###");
        viewHolder.detail.setText(df.format(mList.get(position).getBasic()) + type_name);

        // The currency index from the Gold must be valid for Constant.CURRENCY_NAME, or the array
        // access throws while binding.
        viewHolder.buy.setText(Constant.CURRENCY_NAME[mList.get(position).getCurrency()]
                + df.format(mList.get(position).getAmount()));

        // Each bind installs a fresh listener. The item at position is looked up when the button is
        // clicked, not when the row is bound.
        viewHolder.buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This message is sent before any network work. The outcomes below each follow it
                // with what=2.
                Message msg = mainHandler.obtainMessage();
                msg.what = 1;
                mainHandler.sendMessage(msg);
                
                try {
                    // The order fields come from the Gold at position, and the call returns the
                    // response body as text.
                    String orderStr = Xinyd.get_order_web(1, method.getPay_type_id(), method.getPay_method_id(), mList.get(position).getAmount(),
                            Constant.CURRENCY_NAME[mList.get(position).getCurrency()], 0, Xinyd.channel_id, item_type, mList.get(position).getTotal());
                    // org.json raises JSONException for a reply that is not a JSON object. That is
                    // handled by the second catch, not the network one.
                    final JSONObject json = new JSONObject(orderStr);
                    // The full reply is written to the error log under tag "aaa" before error_code
                    // is checked.
                    Log.e("aaa", json.toString());
                    // Any error_code other than 0 ends the click with the initial_order_failed
                    // toast, and order_sn is not read.
                    if (json.getInt("error_code") == 0) {
                    		Message msg2 = mainHandler.obtainMessage();
                          msg2.what = 2;
                          mainHandler.sendMessage(msg2);
                          String orderSn = json.getString("order_sn");
                          // The order number from the reply goes to initMimopay first, and only
                          // then is executeATMs called with "atm_bersama".
                          initMimopay(orderSn);
                      
                        mMimopay.executeATMs("atm_bersama");
                        
                    } else {

                            Message msg2 = mainHandler.obtainMessage();
                            msg2.what = 2;
                            mainHandler.sendMessage(msg2);
                            // The toast text comes from Constant.tips, keyed by Xinyd.LANG and
                            // then by message name.
                            XinydToastUtil.showMessage(
                                    context,
                                    Constant.tips.get(Xinyd.LANG).get("initial_order_failed"));
                    }
                } catch (IOException e) {
                    // Failures in the order request itself land here and show the networkError
                    // text instead of the order-failed text.
                    Message msg2 = mainHandler.obtainMessage();
                    msg2.what = 2;
                    mainHandler.sendMessage(msg2);
                    e.printStackTrace();
                    XinydToastUtil.showMessage(
                            context,
                            Constant.tips.get(Xinyd.LANG).get("networkError"));
                } catch (JSONException e) {
                    Message msg2 = mainHandler.obtainMessage();
                    msg2.what = 2;
                    mainHandler.sendMessage(msg2);
                    e.printStackTrace();
                    XinydToastUtil.showMessage(
                            context,
                            Constant.tips.get(Xinyd.LANG).get("initial_order_failed"));
                }

            }
        });

        return convertView;

    }
}
