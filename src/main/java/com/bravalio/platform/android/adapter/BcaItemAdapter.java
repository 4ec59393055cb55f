/*
 * Builds the rows of a list that sells Gold items through an ATM payment flow, and starts that
 * flow when a row's buy button is pressed. getView fills a shared item layout from the Gold at
 * each position, except the last position, which gets a new TextView of fixed text tagged "des". A
 * press sends what=1 to mainHandler and requests an order from Xinyd.get_order_web. On error_code
 * 0 it passes the returned order_sn to initMimopay and calls mMimopay.executeATMs("atm_bca"). Each
 * handled outcome also sends what=2, and failures show a localized toast.
 */
package com.bravalio.platform.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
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
 * List adapter for the BCA ATM channel. Each row offers one Gold item for sale. The last
 * position shows a fixed explanatory text instead of an item.
 */
public class BcaItemAdapter extends MimopayBaseAdapter {

    public BcaItemAdapter(Context context, Payment_method method, ArrayList<Gold> gold, int item_type, Handler handler) {
        super(context, method, gold, item_type, handler);
    }

	/**
	 * Rows come in two kinds: item rows tagged with their ViewHolder, and the final description
	 * row tagged with the string "des". A recycled view is reused only when it is an item row, so
	 * holder fields are never read from the plain description TextView.
	 */
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemBaseAdapter.ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ItemBaseAdapter.ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout and ids are resolved by name against Xinyd.PACKAGE_NAME at runtime, so
            // these strings must match the resource names in that package.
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
            // The detail text gets a strike-through once, at creation, so reused rows keep it
            // without setting it again.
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

        // The last position always gets the description row, whatever mList holds there. The row
        // is returned directly, and its "des" tag is what the recycle check above sees when the
        // list hands it back.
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

        // "%,d" groups digits with the default locale's separator, so in an English locale a total
        // of 1030 reads "1,030" followed by type_name.
        viewHolder.total.setText(String.format(
                "%,d", mList.get(position).getTotal()) + type_name);

        // The "###,###" pattern prints grouped digits with no fraction digits, e.g. 450 gives
        // "450" and 25000 gives "25,000".
        DecimalFormat df = new DecimalFormat("###,###");
        viewHolder.detail.setText(df.format(mList.get(position).getBasic()) + type_name);

        // getCurrency() indexes Constant.CURRENCY_NAME, so it must lie within that array. The
        // button shows the currency name directly followed by the formatted amount.
        viewHolder.buy.setText(Constant.CURRENCY_NAME[mList.get(position).getCurrency()]
                + df.format(mList.get(position).getAmount()));

        // Setting the listener on every bind replaces the listener from the row's previous item.
        // mList.get(position) is read again at click time, so the order uses whatever item sits at
        // position when the button is pressed.
        viewHolder.buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // what=1 goes out before the request. The success branch, the error-code branch
                // and both catch blocks each send what=2 afterwards.
                Message msg = mainHandler.obtainMessage();
                msg.what = 1;
                mainHandler.sendMessage(msg);
                
                try {
                    // The request runs inside the click handler and returns the raw response text.
                    // Its amount, currency and total come from the Gold at position.
                    String orderStr = Xinyd.get_order_web(1, method.getPay_type_id(), method.getPay_method_id(), mList.get(position).getAmount(),
                            Constant.CURRENCY_NAME[mList.get(position).getCurrency()], 0, Xinyd.channel_id, item_type, mList.get(position).getTotal());
                    
                    // A body that is not a JSON object, or lacks error_code or order_sn, makes
                    // org.json throw JSONException, which the last catch turns into the
                    // initial_order_failed toast.
                    final JSONObject json = new JSONObject(orderStr);

                    if (json.getInt("error_code") == 0) {

                            Message msg2 = mainHandler.obtainMessage();
                            msg2.what = 2;
                            mainHandler.sendMessage(msg2);
                            String orderSn = json.getString("order_sn");
                            // initMimopay receives the order number before executeATMs runs with
                            // the channel string "atm_bca".
                            initMimopay(orderSn);
                            
                            mMimopay.executeATMs("atm_bca");
                            
                        }else{
	                            Message msg2 = mainHandler.obtainMessage();
	                            msg2.what = 2;
	                            mainHandler.sendMessage(msg2);
	                            // The message is looked up first by Xinyd.LANG, then by key, in
	                            // Constant.tips.
	                            XinydToastUtil.showMessage(
	                                    context,
	                                    Constant.tips.get(Xinyd.LANG).get("initial_order_failed"));
                    }
                } catch (IOException e) {
                    // An IOException from the request is reported as a network error, kept apart
                    // from the order-failed message used for rejected or unreadable responses.
                    e.printStackTrace();

                    Message msg2 = mainHandler.obtainMessage();
                    msg2.what = 2;
                    mainHandler.sendMessage(msg2);
                    XinydToastUtil.showMessage(
                            context,
                            Constant.tips.get(Xinyd.LANG).get("networkError"));
                    
                    
                } catch (JSONException e) {
                    e.printStackTrace();

                    Message msg2 = mainHandler.obtainMessage();
                    msg2.what = 2;
                    mainHandler.sendMessage(msg2);
                    XinydToastUtil.showMessage(
                            context,
                            Constant.tips.get(Xinyd.LANG).get("initial_order_failed"));
                }

            }
        });

        return convertView;

    }
}
