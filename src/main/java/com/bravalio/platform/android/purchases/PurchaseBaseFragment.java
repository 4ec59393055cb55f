/*
 * Holds the state the purchase-method fragments share: the list, the activity context, the payment
 * method, the item type and a handler, which subclasses fill in during onCreateView. Callers may
 * change the item type or attach a buy listener later. Both act on the list's adapter cast to
 * ItemBaseAdapter, so each subclass adapter must extend that class.
 */
package com.bravalio.platform.android.purchases;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.bravalio.platform.android.adapter.ItemBaseAdapter;
import com.bravalio.platform.android.interfaces.OnBuyListener;
import com.bravalio.platform.android.model.Pay_amount;
import com.bravalio.platform.android.model.Payment_method;

import java.util.ArrayList;

public class PurchaseBaseFragment extends Fragment {

	protected ListView items;
	protected Context context;
	protected ProgressDialog waiting;
	protected Payment_method method;
	/**
	 * Stays 1 on the no-argument path. Subclasses pass it to their adapter when the view is built.
	 */
	protected int item_type = 1;
	protected android.view.View.OnClickListener mClickListener;
	protected ArrayList<Pay_amount> packages;
	protected Handler mMainHandler;
	
	public PurchaseBaseFragment(Payment_method method, int item_type, Handler mainhandler) {
		this.method = method;
		this.item_type = item_type;
		this.mMainHandler = mainhandler;
	}
	/**
	 * Handler() binds to the calling thread's Looper, so this constructor must run on a thread
	 * that has one, such as the main thread.
	 */
	public PurchaseBaseFragment() {
		mMainHandler = new Handler();
	}

	public void updateItemType(int type) {
		Log.i("change_type", type+"");
		// An unchanged type is skipped. Before onCreateView the new type is only stored, and it
		// reaches the adapter when the adapter is built.
		if(item_type != type) {
			item_type = type;
			if(items != null && items.getAdapter()!=null){
				Log.i("first", "first time");
				((ItemBaseAdapter)items.getAdapter()).setItemType(item_type);
				((ItemBaseAdapter)items.getAdapter()).notifyDataSetChanged();
			}
		} 
	}
	
	public void setOnBuyListener(OnBuyListener l) {
		// If this is called before the view exists, the listener is not kept anywhere; the call is
		// only logged.
		if(items!=null) {
			if(items.getAdapter()!=null) {
				Log.i("setbuylistener","setbuylistener");
				((ItemBaseAdapter)items.getAdapter()).setOnBuyListener(l);
			}
		} else {
			/* items is null */
			Log.i("setbuylistener","items is null"); 
		}
	}
	
	/**
	 * Needs context, which is set in onCreateView. Exceptions from dismiss are swallowed, and
	 * waiting is cleared only when dismiss succeeds.
	 */
	protected void setWaitScreen(boolean set) {
		if (set) {
			waiting = ProgressDialog.show(context, "", "please wait...");
			waiting.getWindow().setLayout(android.view.WindowManager.LayoutParams.WRAP_CONTENT,
					android.view.WindowManager.LayoutParams.WRAP_CONTENT);

		} else {
			try {
				if (waiting != null) {
					waiting.dismiss();
					waiting = null;
				}
			} catch (Exception fe) {
				/* pass */
			}

		}
	}

}
