/*
 * Builds a five-row purchase list that reuses IndomogItemAdapter, the same adapter class as
 * Indomog, with its own Payment_method and rows whose first argument differs. The layout and the
 * list are resolved by resource name, and the handler from PurchaseBaseFragment goes to the
 * adapter.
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
import com.bravalio.platform.android.adapter.IndomogItemAdapter;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;

import java.util.ArrayList;

public class MOGPlay extends PurchaseBaseFragment{

	/**
	 * No-argument constructor kept for framework re-creation.
	 */
	public MOGPlay(){
		
	}
	public MOGPlay(Payment_method method, int item_type,Handler handler){
		super(method,item_type,handler);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Overrides whatever method the constructor passed. It shares its first value with the
		// method in Indomog and differs in the second.
		method = new Payment_method(17,2,"",0,"MOGPlay");
		
		RelativeLayout layout = (RelativeLayout)inflater.inflate(getResources().getIdentifier("purchase_content", "layout", Xinyd.PACKAGE_NAME),container,false); 
		items = (ListView)layout.findViewById(getResources().getIdentifier("purchase_items", "id", Xinyd.PACKAGE_NAME)); 
		context=getActivity();
		
		// Prices run from 20000 to 500000, and the fifth and sixth arguments are equal in every
		// row.
		ArrayList<Gold> goldlist = new ArrayList<Gold>();
		goldlist.add(new Gold(5,1,7,20000,180,180,0,0));
		goldlist.add(new Gold(5,1,7,50000,450,450,0,0));
		goldlist.add(new Gold(5,1,7,100000,900,900,0,0));
		goldlist.add(new Gold(5,1,7,200000,1800,1800,0,0));
		goldlist.add(new Gold(5,1,7,500000,4500,4500,0,0));
		
		items.setAdapter(new IndomogItemAdapter(context, method, goldlist, item_type,mMainHandler));
		// Taps caught at list level only show a toast.
		items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				XinydToastUtil.showMessage(context, "you click list item");
			}
		});
		return layout;
	}
	
}
