/*
 * Shows a list of price rows for one payment channel and handles the result of an activity started
 * with request code 401. On a successful result it reads the order and reference ids from the
 * returned Intent and posts them, with the app and device ids, through XinydUtil.makeRequest. It
 * then reports success to the global purchase listener and shows a toast. A cancelled result is
 * only logged. The list setup follows the sibling purchase fragments: inflate by resource name,
 * fill a Gold list, and bind an adapter with the handler from PurchaseBaseFragment.
 */
package com.bravalio.platform.android.purchases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.adapter.GVItemAdapter;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;
import com.bravalio.platform.android.util.XinydUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GV extends PurchaseBaseFragment{

	public GV(){
		
	}
	public GV(Payment_method method, int item_type,Handler handler){
		super(method,item_type,handler);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This assignment is overwritten before the adapter is created; the adapter receives the
		// Payment_method built further down.
		method = new Payment_method(19,1,"",0,"GV");
		RelativeLayout layout = (RelativeLayout)inflater.inflate(getResources().getIdentifier("purchase_content", "layout", Xinyd.PACKAGE_NAME),container,false); 
		items = (ListView)layout.findViewById(getResources().getIdentifier("purchase_items", "id", Xinyd.PACKAGE_NAME)); 
		context=getActivity();
		
		// Seven rows are added; in the first six the fifth and sixth arguments match.
		ArrayList<Gold> goldlist = new ArrayList<Gold>();
		goldlist.add(new Gold(4,1,7,10000,90,90,0,0));
		goldlist.add(new Gold(4,1,7,50000,450,450,0,0));
		goldlist.add(new Gold(4,1,7,100000,900,900,0,0));
		goldlist.add(new Gold(4,1,7,200000,1800,1800,0,0));
		
		goldlist.add(new Gold(4,1,7,500000,4500,4500,0,0));
		goldlist.add(new Gold(4,1,7,1000000,9000,9000,0,0));
		goldlist.add(new Gold(0,0,0,0,0,0,0,0));
		
		// This second assignment is the value the GVItemAdapter receives.
		method = new Payment_method(4,1,"",0,"GV");
		
		items.setAdapter(new GVItemAdapter(context, method, goldlist, item_type,mMainHandler));

		items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				XinydToastUtil.showMessage(context, "you click list item");
			}
		});
		return layout;
	}
	/**
	 * Only request code 401 is acted on. Any other code does nothing after the log line, and
	 * result codes other than OK and CANCELED are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("result","fragment result");
		
		if (requestCode == 401) {
			if (resultCode == Activity.RESULT_OK) {
				data.getStringExtra("STATUS");
				String order_sn = data.getStringExtra("ORDER_ID");
				data.getStringExtra("AMOUNT");
				
				String trcode = data.getStringExtra("REF_NUMBER");
			
			    // The request carries order_sn from the ORDER_ID extra and tradeseq from
			    // REF_NUMBER, plus the app and device ids held in Xinyd.
			    Map<String, String> params = new HashMap<String, String>();
			    params.put("order_sn",order_sn);
			    params.put("tradeseq",trcode);
			    params.put("app_id",Xinyd.APP_ID);
			    params.put("device_id",Xinyd.IMEI);
			    try{
			    	// An IOException here is caught and logged, and execution continues to the
			    	// success callback below.
			    	XinydUtil.makeRequest(Xinyd.LOGIN_URL, params, 0xffc7);
			    }catch (IOException e) {
			        e.printStackTrace(); 
			        Log.i("offer_service","error");
			    }
				
				// Reached whether or not makeRequest threw, so the listener gets code 0 with
				// "success" in both cases.
				Xinyd.XYD_PURCHASE_LISTENER.onComplete(0, "success");
				XinydToastUtil.showMessage(context, "purchase success");
				
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// For a cancelled result the status and order id are used only for the log line.
				String status = data.getStringExtra("STATUS");
				String order_sn = data.getStringExtra("ORDER_ID");

				Log.i("gv",status+":"+order_sn);
			}
		}
	}	
	
}
