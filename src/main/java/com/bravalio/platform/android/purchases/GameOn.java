/*
 * Builds a purchase list of six fixed price rows for one payment channel. The rows are rendered by
 * GameOnItemAdapter, with the Payment_method set at the top of onCreateView and the handler
 * inherited from PurchaseBaseFragment. The layout and the list view are found by resource name
 * through getIdentifier, which returns 0 when the name is missing from the app's resources.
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
import com.bravalio.platform.android.adapter.GameOnItemAdapter;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydToastUtil;

import java.util.ArrayList;

public class GameOn extends PurchaseBaseFragment{

	/**
	 * No-argument constructor for framework re-creation; the three-argument one forwards method,
	 * item type and handler to the base class.
	 */
	public GameOn(){
		
	}
	public GameOn(Payment_method method, int item_type,Handler handler){
		super(method,item_type,handler);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Set before the adapter is built, so the adapter never receives a method that was given
		// to the constructor.
		method = new Payment_method(16,1,"",0,"gameon");
		RelativeLayout layout = (RelativeLayout)inflater.inflate(getResources().getIdentifier("purchase_content", "layout", Xinyd.PACKAGE_NAME),container,false); 
		items = (ListView)layout.findViewById(getResources().getIdentifier("purchase_items", "id", Xinyd.PACKAGE_NAME)); 
		context=getActivity();
		
		// Each row repeats the first three arguments, and the fifth equals the sixth; for example,
		// 10000 comes with 90 and 90.
		ArrayList<Gold> goldlist = new ArrayList<Gold>();
		goldlist.add(new Gold(9,1,7,10000,90,90,0,0));
		goldlist.add(new Gold(9,1,7,20000,180,180,0,0));
		goldlist.add(new Gold(9,1,7,35000,315,315,0,0));
		goldlist.add(new Gold(9,1,7,65000,585,585,0,0));
		goldlist.add(new Gold(9,1,7,175000,1575,1575,0,0));
		goldlist.add(new Gold(9,1,7,500000,4500,4500,0,0));
		
		items.setAdapter(new GameOnItemAdapter(context, method, goldlist, item_type,mMainHandler));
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
