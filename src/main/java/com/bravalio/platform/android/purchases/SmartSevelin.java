/*
 * Builds the SmartSevelin purchase page. onCreateView inflates purchase_content, fills a list with
 * six priced Gold entries plus one final all-zero entry, and hands them with a Payment_method to
 * SmartfrenSevelinAdapter. Shared fields come from PurchaseBaseFragment, whose updateItemType and
 * setOnBuyListener act on this adapter once the view exists.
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
import com.bravalio.platform.android.adapter.SmartfrenSevelinAdapter;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;

import java.util.ArrayList;

public class SmartSevelin extends PurchaseBaseFragment {

	
	public SmartSevelin(Payment_method method, int item_type, Handler handler) {
		super(method, item_type, handler);
	}

	public SmartSevelin() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		RelativeLayout root = (RelativeLayout)inflater.inflate(getResources().getIdentifier(
				"purchase_content", "layout", Xinyd.PACKAGE_NAME), container, false);
		
		items =  (ListView)root.findViewById(getResources().getIdentifier(
				"purchase_items", "id", Xinyd.PACKAGE_NAME));
		
		// The activity becomes the context used by the adapter, the toast and the base class's
		// wait dialog.
		context = getActivity();
		method = new Payment_method(15, 1, "", 0, "SmartSevelin");
		ArrayList<Gold> goldlist = new ArrayList<Gold>();
		goldlist.add(new Gold(3,1,7,5000, 45, 45, 0, 0));
		goldlist.add(new Gold(3,1,7,10000, 90, 90, 0, 0));
		goldlist.add(new Gold(3,1,7,20000, 180, 180, 0, 0));
		goldlist.add(new Gold(3,1,7,50000, 450, 450, 0, 0));
		goldlist.add(new Gold(3,1,7,60000, 540, 540, 0, 0));
		goldlist.add(new Gold(3,1,7,100000, 900, 900, 0, 0));
		
		// Every constructor argument of this entry is zero. It becomes the last row the adapter
		// receives.
		goldlist.add(new Gold(0, 0, 0, 0, 0, 0, 0, 0));
		
		// The adapter below is built with this Payment_method object.
		method = new Payment_method(3, 1, "", 0, "Mimopay");
		items.setAdapter(new SmartfrenSevelinAdapter(context, method, goldlist, item_type, mMainHandler));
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
