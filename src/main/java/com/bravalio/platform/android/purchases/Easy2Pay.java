/*
 * Builds a purchase screen that lists ten fixed price rows in a ListView. Each row is rendered by
 * a BersamaItemAdapter, bound to a Payment_method set in onCreateView and to the handler kept by
 * PurchaseBaseFragment. The layout and the list are looked up by resource name at runtime, so the
 * host app must ship resources named purchase_content and purchase_items. A tap caught at list
 * level only shows a toast; anything else a row does is up to the adapter.
 */
package com.bravalio.platform.android.purchases;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.adapter.BersamaItemAdapter;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;

import java.util.ArrayList;

public class Easy2Pay extends PurchaseBaseFragment{

	/**
	 * Public no-argument constructor so the Android framework can re-create the fragment; it sets
	 * none of the method, item type or handler that the other constructor passes to the base
	 * class.
	 */
	public Easy2Pay(){
		
	}
	public Easy2Pay(Payment_method method, int item_type,Handler handler){
		super(method,item_type,handler);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the view that onCreateView
		// returns; attaching it here as well would add it to the container twice.
		RelativeLayout layout = (RelativeLayout)inflater.inflate(getResources().getIdentifier("purchase_content", "layout", Xinyd.PACKAGE_NAME),container,false); 
		items = (ListView)layout.findViewById(getResources().getIdentifier("purchase_items", "id", Xinyd.PACKAGE_NAME)); 
		context=getActivity();
		
		// In each row the fifth and sixth arguments are equal, and the fourth grows from 50000 to
		// 100000000.
		ArrayList<Gold> golds = new ArrayList<Gold>();
		
		golds.add(new Gold(13,6,7,50000,450,450,0,0));
		golds.add(new Gold(13,6,7,100000,900,900,0,0));
		golds.add(new Gold(13,6,7,500000,4500,4500,0,0));
		golds.add(new Gold(13,6,7,1000000,9000,9000,0,0));
		golds.add(new Gold(13,6,7,2000000,18000,18000,0,0));
		golds.add(new Gold(13,6,7,5000000,45000,45000,0,0));
		golds.add(new Gold(13,6,7,10000000,90000,90000,0,0));
		golds.add(new Gold(13,6,7,20000000,180000,180000,0,0));
		golds.add(new Gold(13,6,7,50000000,450000,450000,0,0));
		golds.add(new Gold(13,6,7,100000000,900000,900000,0,0));
		
		// Replaces any method passed to the constructor, so the adapter built next receives this
		// one.
		method = new Payment_method(3,1,"",0,"Easy2Pay");
		items.setAdapter(new BersamaItemAdapter(context, method, golds, item_type,mMainHandler));

		items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				XinydToastUtil.showMessage(context, "you click list item");
			}
		});
		
		return layout;
	}
}
