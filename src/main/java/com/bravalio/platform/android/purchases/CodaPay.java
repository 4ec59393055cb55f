/*
 * Builds the CodaPay payment screen: it inflates the shared purchase_content layout, lists ten
 * priced Gold entries and one all-zero entry through CodaItemAdapter, and sets the inherited
 * mClickListener to start a CodaSDK payment. The fragment is also the SDK's PaymentResultHandler,
 * but its handlers only log or ignore the result. As a PayMethodChange it accepts a new
 * Payment_method, which lasts until the next onCreateView sets its own. setWaitScreen manages the
 * inherited progress dialog.
 */
package com.bravalio.platform.android.purchases;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.codapayments.sdk.CodaSDK;
import com.codapayments.sdk.interfaces.PaymentResultHandler;
import com.codapayments.sdk.model.ItemInfo;
import com.codapayments.sdk.model.PayInfo;
import com.codapayments.sdk.model.PayResult;
import com.bravalio.platform.android.Constant;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.adapter.CodaItemAdapter;
import com.bravalio.platform.android.interfaces.PayMethodChange;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;

import java.util.ArrayList;


public class CodaPay extends PurchaseBaseFragment implements PaymentResultHandler,PayMethodChange{
	
	public CodaPay(){
	}
	
	
	/**
	 * Passes the method, item type and main-thread Handler to PurchaseBaseFragment;
	 * CodaItemAdapter receives the last two.
	 */
	public CodaPay(Payment_method method, int item_type, Handler mMainHandler){
		super(method,item_type,mMainHandler);
	
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Assigns mClickListener again on every view creation, before the adapter is built.
		init_listener();
		RelativeLayout view = (RelativeLayout) inflater.inflate(getResources().getIdentifier("purchase_content", "layout", Xinyd.PACKAGE_NAME), container, false);
		items = (ListView) view.findViewById(getResources().getIdentifier("purchase_items", "id", Xinyd.PACKAGE_NAME));
		context = this.getActivity();
		
		ArrayList<Gold> mList = new ArrayList<Gold>();


		
		// Same pattern as the other payment screens: the fifth and sixth values scale with the
		// fourth, e.g. 10000 gives 90 and 300000 gives 2700.
		mList.add(new Gold(11, 1, 7, 10000, 90, 90, 0, 0));
		mList.add(new Gold(11, 1, 7, 20000, 180, 180, 0, 0));
		mList.add(new Gold(11, 1, 7, 50000, 450, 450, 0, 0));
		mList.add(new Gold(11, 1, 7, 100000, 900, 900, 0, 0));
		mList.add(new Gold(11, 1, 7, 300000, 2700, 2700, 0, 0));
		
		mList.add(new Gold(11, 1, 7, 500000, 4500, 4500, 0, 0));
		mList.add(new Gold(11, 1, 7, 1000000, 9000, 9000, 0, 0));
		mList.add(new Gold(11, 1, 7, 2000000, 18000, 18000, 0, 0));
		mList.add(new Gold(11, 1, 7, 3000000, 27000, 27000, 0, 0));
		mList.add(new Gold(11, 1, 7, 4000000, 36000, 36000, 0, 0));
		mList.add(new Gold(0, 0, 0, 0, 0, 0, 0, 0));
		
		// Set after the list is built, and it replaces both the constructor's value and any value
		// from onMethodChanged each time the view is created.
		method = new Payment_method(11,1, "", 0, "CodaPay");
		
		items.setAdapter(new CodaItemAdapter(context,method,mList,item_type,mMainHandler));
		
		return view;
	}

	/**
	 * These lifecycle overrides only call super.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	public void onDestroy() {
		super.onDestroy();
	}

	public void onDetach() {
		super.onDetach();
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}

	public void onStart() {
		super.onStart();
	}
	public void onStop() {
		super.onStop();
	}

	/**
	 * The close result is ignored.
	 */
	public void handleClose(PayResult result) {
		
	}
	
	/**
	 * Only logs the result; nothing here records the order or notifies a purchase listener.
	 */
	public void handleResult(PayResult result) {
		Log.i("codapay result handleresult fr", result.toString());
	}
	
	private void init_listener(){
		mClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Seconds since the epoch, so two clicks within the same second give the same
				// order id: 1234999 ms and 1234000 ms both give 1234.
				long orderId = System.currentTimeMillis()/1000;
				// This local list hides the items ListView field and holds the single ItemInfo
				// sent with the payment.
				ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	            ItemInfo itemInfo = new ItemInfo("Coins", "Coins", 1000, (short)0);
	            items.add(itemInfo);
				
				// The SDK instance is built from the fragment's activity and this class.
				CodaSDK codaPay=CodaSDK.getInstance(context, CodaPay.class);
				// The key, country, currency and environment come from Constant; only the order id
				// changes between clicks.
				PayInfo payInfo=new PayInfo(Constant.IDN_API_KEY, 
						String.valueOf(orderId), Constant.IDN_COUNTRY_CODE, Constant.IDN_CURRENCY_CODE,
						Constant.ENVIRONMENT, items);
					codaPay.pay(payInfo);
			}
		};
	}

	@Override
	protected void setWaitScreen(boolean set) {
		if(set){
			waiting = ProgressDialog.show(context, "", "please wait...");
			waiting.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}else{
			try {
				if(waiting != null){
			 		waiting.dismiss();
			 		waiting = null;
			 	}
			} catch (Exception e) {
			}
		}
	}


	@Override
	public void onMethodChanged(Payment_method method) {
		this.method = method;
	}
	
}
