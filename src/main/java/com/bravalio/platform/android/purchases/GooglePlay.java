/*
 * Lists three priced rows for one payment channel through GoogleItemAdapter, which is also given
 * an optional OnBuyListener. endAsyncFlag forwards to the adapter currently set on the list, so it
 * must run only after onCreateView has created items and bound the adapter. The list's own click
 * listener is empty, so taps are handled only by whatever the adapter wires into each row.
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
import com.bravalio.platform.android.adapter.GoogleItemAdapter;
import com.bravalio.platform.android.interfaces.OnBuyListener;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Payment_method;

import java.util.ArrayList;

public class GooglePlay extends PurchaseBaseFragment{
	
	/**
	 * Stays null unless the four-argument constructor is used; a null value is passed on to the
	 * adapter unchanged.
	 */
	private OnBuyListener mListener;
	
	public GooglePlay(Payment_method method, int item_type, Handler handler) {
		super(method, item_type, handler);
	}
	
	public GooglePlay(Payment_method method, int item_type, Handler handler, OnBuyListener listener) {
		super(method, item_type, handler);
		mListener=listener;
	}

	public GooglePlay(){
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout layout = (RelativeLayout)inflater.inflate(getResources().getIdentifier("purchase_content", "layout", Xinyd.PACKAGE_NAME),container,false); 
		items = (ListView)layout.findViewById(getResources().getIdentifier("purchase_items", "id", Xinyd.PACKAGE_NAME)); 
		context=getActivity();
		
		ArrayList<Gold> goldlist = new ArrayList<Gold>();
		
		// Unlike the other channels, these rows use a decimal price and take a ninth, string
		// argument.
		goldlist.add(new Gold(15,1,2,0.99,100,100,0,0,"com.eldero.zpoc.zpoc_diamond_1"));
		goldlist.add(new Gold(15,1,2,2.99,300,300,0,0,"com.eldero.zpoc.zpoc_diamond_2"));
		goldlist.add(new Gold(15,1,2,9.99,1000,1000,0,0,"com.eldero.zpoc.zpoc_diamond_3"));
		
		method = new Payment_method(15,1,"",0,"GooglePlay");
		items.setAdapter(new GoogleItemAdapter(context, method, goldlist, item_type,mMainHandler,mListener));

		items.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		return layout;
	}
	
	/**
	 * items.getAdapter() is cast straight to GoogleItemAdapter. The call throws if it runs before
	 * onCreateView, or if another adapter has been set.
	 */
	public void endAsyncFlag(){
		GoogleItemAdapter ad = (GoogleItemAdapter)items.getAdapter();
		ad.endAsyncFlag();
	}
}
