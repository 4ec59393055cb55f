/*
 * Lists nine fixed price rows through MolPinItemAdapter, binding a Payment_method set inside
 * onCreateView and the handler inherited from PurchaseBaseFragment. The method is assigned twice,
 * and only the second assignment reaches the adapter. Unlike most sibling lists, the last two
 * arguments of its Gold rows are mostly nonzero and rise with price.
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
import com.bravalio.platform.android.adapter.MolPinItemAdapter;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;

import java.util.ArrayList;

public class MolPin extends PurchaseBaseFragment{

	public MolPin(Payment_method method, int item_type, Handler handler) {
		super(method, item_type, handler);
	}
	
	public MolPin(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		RelativeLayout layout = (RelativeLayout)inflater.inflate(getResources().getIdentifier("purchase_content", "layout", Xinyd.PACKAGE_NAME),container,false); 
		items = (ListView)layout.findViewById(getResources().getIdentifier("purchase_items", "id", Xinyd.PACKAGE_NAME)); 
		context=getActivity();
		
		// Replaced a few lines below before anything reads it.
		method = new Payment_method(22,1,"",0,"MolPin");		
		
		// Below 18000 the seventh argument is 0 and the eighth is 1. From 18000 upward the seventh
		// rises from 1 to 100 and the eighth from 1 to 40.
		ArrayList<Gold> goldlist = new ArrayList<Gold>();
		goldlist.add(new Gold(7,3,6,4500,51,51,0,1));
		goldlist.add(new Gold(7,3,6,9000,103,103,0,1));
		goldlist.add(new Gold(7,3,6,10000,115,115,0,1));
		goldlist.add(new Gold(7,3,6,18000,206,206,1,1));
		goldlist.add(new Gold(7,3,6,20000,230,230,1,1));
		goldlist.add(new Gold(7,3,6,50000,575,575,5,4));
		goldlist.add(new Gold(7,3,6,100000,1150,1150,12,7));
		goldlist.add(new Gold(7,3,6,200000,2300,2300,30,15));
		goldlist.add(new Gold(7,3,6,500000,5750,5750,100,40));
		
		// This is the method the adapter receives, and its first two values match the first two
		// arguments of every row.
		method = new Payment_method(7,3,"",0,"Mimopay");
		items.setAdapter(new MolPinItemAdapter(context, method, goldlist, item_type,mMainHandler));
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
