/*
 * Builds the UniPin purchase page. onCreateView inflates purchase_content, lists six priced Gold
 * entries followed by one all-zero entry, and binds them with a Payment_method through
 * UniPinItemAdapter. The list, context and handler are PurchaseBaseFragment fields, so item-type
 * changes and buy listeners set through the base class reach this adapter only after the view is
 * created.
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
import com.bravalio.platform.android.adapter.UniPinItemAdapter;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;

import java.util.ArrayList;

public class UniPin extends PurchaseBaseFragment {
	
	public UniPin(Payment_method method, int item_type, Handler handler) {
		super(method, item_type, handler);
	}

	public UniPin() {
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// getIdentifier returns 0 when the name is not found in Xinyd.PACKAGE_NAME, and inflating
		// id 0 fails. Both resource names must exist there.
		RelativeLayout root = (RelativeLayout)inflater.inflate(getResources().getIdentifier(
				"purchase_content", "layout", Xinyd.PACKAGE_NAME), container, false);
		
		items =  (ListView)root.findViewById(getResources().getIdentifier(
				"purchase_items", "id", Xinyd.PACKAGE_NAME));
		
		// Must be set before the adapter is built and before any toast or wait dialog uses it.
		context = getActivity();
		
		method = new Payment_method(14, 1, "", 0, "UniPin");
		
		ArrayList<Gold> goldlist = new ArrayList<Gold>();
		goldlist.add(new Gold(1,1,7,10000, 90, 90, 0, 0));
		goldlist.add(new Gold(1,1,7,20000, 180, 180, 0, 0));
		goldlist.add(new Gold(1,1,7,50000, 450, 450, 0, 0));
		goldlist.add(new Gold(1,1,7,100000, 900, 900, 0, 0));
		goldlist.add(new Gold(1,1,7,300000, 2700, 2700, 0, 0));
		goldlist.add(new Gold(1,1,7,500000, 4500, 4500, 0, 0));
		
		// This entry passes zero for every argument and is appended last, so it is the final row.
		goldlist.add(new Gold(0, 0, 0, 0, 0, 0, 0, 0));
		
		// This Payment_method object is the one given to the adapter.
		method = new Payment_method(1, 1, "", 0, "UniPin");
		
		
		items.setAdapter(new UniPinItemAdapter(context, method, goldlist, item_type, mMainHandler));
		// This listener only shows a toast on a row tap.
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
