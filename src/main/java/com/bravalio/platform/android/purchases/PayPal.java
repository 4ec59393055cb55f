/*
 * Builds the PayPal purchase page. onCreateView inflates the shared purchase_content layout, fills
 * its list with one Gold entry and a Payment_method built here, and binds them through
 * MyCardWebFragmentItemAdapter. The list, context, method and handler are PurchaseBaseFragment
 * fields, so the base class's updateItemType and setOnBuyListener can reach this adapter only
 * after this method has run.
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
import com.bravalio.platform.android.adapter.MyCardWebFragmentItemAdapter;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;

import java.util.ArrayList;

public class PayPal extends PurchaseBaseFragment {

	public PayPal(Payment_method method, int item_type, Handler handler) {
		super(method, item_type, handler);
	}
	public PayPal() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Resource ids are looked up by name in Xinyd.PACKAGE_NAME at run time. Passing false
		// keeps the view detached, so the fragment system attaches it.
		RelativeLayout root = (RelativeLayout)inflater.inflate(getResources().getIdentifier(
				"purchase_content", "layout", Xinyd.PACKAGE_NAME), container, false);
		
		items =  (ListView)root.findViewById(getResources().getIdentifier(
				"purchase_items", "id", Xinyd.PACKAGE_NAME));
		
		context = getActivity();    
		ArrayList<Gold> goldlist = new ArrayList<Gold>();
		goldlist.add(new Gold(2,1,1,1000, 85, 108, 0, 1));
		method = new Payment_method(2, 1, "", 1, "PayPal");
		items.setAdapter(new MyCardWebFragmentItemAdapter(context, method, goldlist, item_type, mMainHandler));
		// Row taps only show a toast from this listener.
		items.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				XinydToastUtil.showMessage(context, "you click list item");
			}
			
		});
		return root;
	}
	
	
}
