/*
 * Builds the BCA ATM payment screen as a PurchaseBaseFragment. It inflates the shared
 * purchase_content layout, looking its resources up by name in Xinyd.PACKAGE_NAME, and fills the
 * purchase_items list with a fixed set of Gold entries shown through BcaItemAdapter.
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
import com.bravalio.platform.android.adapter.BcaItemAdapter;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;

import java.util.ArrayList;


public class BcaATM extends PurchaseBaseFragment {

	/**
	 * Used when the framework re-creates the fragment; onCreateView sets method again either way.
	 */
	public BcaATM() {
	}
	public BcaATM(Payment_method method, int item_type, Handler mMainHandler){
		super(method,item_type,mMainHandler);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Replaces whatever method the constructor received; its first two values, 3 and 2, match
		// the first two arguments of every priced Gold entry below.
		method = new Payment_method(3,2, "", 0, "BcaATM");
		RelativeLayout view = (RelativeLayout) inflater.inflate(getResources().getIdentifier("purchase_content", "layout", Xinyd.PACKAGE_NAME), container, false);
		items = (ListView) view.findViewById(getResources().getIdentifier("purchase_items", "id", Xinyd.PACKAGE_NAME));
		
		context = this.getActivity();
		

		ArrayList<Gold> mList = new ArrayList<Gold>();

		// In each priced entry the fifth and sixth values are equal and scale with the fourth,
		// e.g. 50000 gives 450 and 100000 gives 900.
		mList.add(new Gold(3, 2, 7, 50000, 450, 450, 0, 0));
		mList.add(new Gold(3, 2, 7, 100000, 900, 900, 0, 0));
		mList.add(new Gold(3, 2, 7, 200000, 1800, 1800, 0, 0));
		mList.add(new Gold(3, 2, 7, 500000, 4500, 4500, 0, 0));

		mList.add(new Gold(3, 2, 7, 1000000, 9000, 9000, 0, 0));
		mList.add(new Gold(3, 2, 7, 2000000, 18000, 18000, 0, 0));
		mList.add(new Gold(3, 2, 7, 3000000, 27000, 27000, 0, 0));
		mList.add(new Gold(3, 2, 7, 4000000, 36000, 36000, 0, 0));
		mList.add(new Gold(3, 2, 7, 5000000, 45000, 45000, 0, 0));
		mList.add(new Gold(0, 0, 0, 0, 0, 0, 0, 0));
		
		
		items.setAdapter(new BcaItemAdapter(context,method,mList,item_type,mMainHandler));
		
		
		// Row clicks only show a toast; the adapter is given method, item_type and mMainHandler.
		items.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				XinydToastUtil.showMessage(context, "you click list item");
			}
			
		});
		return view;
	}

}
