/*
 * Runs one Google Play in-app purchase for the SKU and order id passed in the launching Intent.
 * Once the billing helper finishes setup it queries inventory: if the SKU is already owned it is
 * consumed straight away, otherwise the purchase flow is launched and a finished purchase of that
 * SKU is consumed in turn. A successful consume reports the order data to the server through
 * XinydUtil.makeRequest and passes code 0 to Xinyd.XYD_PURCHASE_LISTENER; a failed consume passes
 * code 1. Other failures show a modal alert whose OK button finishes the activity, and onDestroy
 * disposes the helper and sets it to null, which every callback checks before acting.
 */
package com.bravalio.platform.android.googleplayv3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.util.XinydUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class GooglePlayV3Activity extends Activity {

	static final String TAG = "con.xyd.platform.android.googleplayv3.GooglePlayV3Activity";

	/**
	 * Set to null in onDestroy; each async callback returns early when it is null, so results
	 * arriving after destruction do nothing.
	 */
	private IabHelper mHelper;

	/**
	 * Request code given to launchPurchaseFlow; onActivityResult hands every result to the helper,
	 * which decides whether it belongs to this purchase.
	 */
	static final int RC_REQUEST = 10001;

	/**
	 * Read from the "sku" extra in onCreate, and null if the extra is absent; the inventory lookup
	 * and the consume check both compare against it.
	 */
	private String SKU;
	private ProgressDialog waiting;
	/**
	 * Read from the "orderId" extra and passed as the last argument of launchPurchaseFlow.
	 */
	private String orderId;

	private Activity context;

	/**
	 * Built by init_listener, which has to run before setup completes because the setup callback
	 * passes mGotInventoryListener on.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;


		// A negative value is SCREEN_ORIENTATION_UNSPECIFIED (-1), so the isLandscape extra is
		// applied only when no orientation was fixed for the activity.
		if (this.getRequestedOrientation() < 0) {
			boolean isLandscape = getIntent().getBooleanExtra("isLandscape",
					false);

			super.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}

		// If the first activity resolving this Intent uses Theme_Dialog, the window becomes a
		// titleless, transparent spinner; otherwise it shows a white full-screen layout.
		// requestWindowFeature must run before setContentView.
		final PackageManager pm = this.getPackageManager();
		final List<ResolveInfo> appsList = pm.queryIntentActivities(
				this.getIntent(), PackageManager.GET_INTENT_FILTERS);
		if (appsList.size() > 0
				&& appsList.get(0).activityInfo.theme == android.R.style.Theme_Dialog) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			setContentView(new ProgressBar(this));
		} else {
			setTitle("Google play Purchase");
			RelativeLayout relat = new RelativeLayout(this);
			relat.setBackgroundColor(Color.WHITE);
			setContentView(relat, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		Intent myIntent = getIntent();

		SKU = myIntent.getStringExtra("sku");
		orderId = myIntent.getStringExtra("orderId");

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		mHelper = new IabHelper(context,base64EncodedPublicKey);
		mHelper.enableDebugLogging(Xinyd.DEBUG_MODE);
		init_listener();
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);

		Log.d(TAG, "Starting setup.");

		// Setup runs asynchronously; on failure complain shows the alert and the activity ends
		// once OK is tapped.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				if (mHelper == null)
					return;

				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

	}

	private void init_listener() {
		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				Log.d(TAG, "Query inventory finished.");

				if (mHelper == null)
					return;

				if (result.isFailure()) {
					complain("Failed to query inventory: " + result);
					return;
				}

				Log.d(TAG, "Query inventory was successful.");

				// An owned but unconsumed purchase of the SKU is consumed first, because Play
				// Billing v3 does not sell a managed item again until it is consumed.
				Purchase ownedPurchase = inventory.getPurchase(SKU);
				if (ownedPurchase != null
						&& verifyDeveloperPayload(ownedPurchase)) {
					Log.d(TAG, "We have gas. Consuming it.");
					mHelper.consumeAsync(inventory.getPurchase(SKU),
							mConsumeFinishedListener);
					return;
				}else{
					mHelper.launchPurchaseFlow(context, SKU, RC_REQUEST,
							mPurchaseFinishedListener, orderId);
				}

			}
		};

		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				Log.d(TAG, "Purchase finished: " + result + ", purchase: "
						+ purchase);

				if (mHelper == null)
					return;

				// Every failure result gets the same message and ends the activity.
				if (result.isFailure()) {
					complain("User canceled");
					return;
				}
				if (!verifyDeveloperPayload(purchase)) {
					complain("Error purchasing. Authenticity verification failed.");
					return;
				}

				Log.d(TAG, "Purchase successful.");

				// Only a purchase of the requested SKU is consumed; any other SKU returns with no
				// consume and no listener call.
				if (purchase.getSku().equals(SKU)) {
					Log.d(TAG, "Purchase is gas. Starting gas consumption.");
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					return;
				}

			}
		};

		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				Log.d(TAG, "Consumption finished. Purchase: " + purchase
						+ ", result: " + result);

				if (mHelper == null)
					return;

				if (result.isSuccess()) {

					// This local orderId hides the field and holds the developer payload read back
					// from the purchase; tradeseq is the order id Google Play assigned.
					String orderId = purchase.getDeveloperPayload();
					String tradeseq = purchase.getOrderId();
					Log.i(TAG,orderId + tradeseq);
					Log.d(TAG, "Consumption successful. Provisioning.");

					Map<String, String> param = new HashMap<String, String>();
					param.put("order_sn", orderId);
					param.put("tradeseq", tradeseq);
					param.put("app_id", Xinyd.APP_ID);
					param.put("device_id", Xinyd.IMEI);
					// An IOException is only logged, and the listener below still receives success
					// code 0.
					try {
						XinydUtil.makeRequest(Xinyd.LOGIN_URL, param,
								65479);
					} catch (IOException e) {
						e.printStackTrace();
						Log.i("offer_service", "error");
					}

					if(Xinyd.XYD_PURCHASE_LISTENER != null) Xinyd.XYD_PURCHASE_LISTENER.onComplete(0, "success");

				} else {
					complain("Error while consuming: " + result);
					if(Xinyd.XYD_PURCHASE_LISTENER != null) Xinyd.XYD_PURCHASE_LISTENER.onComplete(1, "error consuming");
				}
				Log.d(TAG, "End consumption flow.");
			}
		};
	}
		

	/**
	 * Results must reach the helper or the purchase listener never fires; results it does not
	 * handle go to super. With a null helper neither happens.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{

	    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	    
	    if (mHelper == null) return;

	    
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) 
	    {
	        super.onActivityResult(requestCode, resultCode, data);

	    }
	    else 
	    {
	        Log.d(TAG, "onActivityResult handled by IABUtil.");

	    }

	}
	

	
	/**
	 * Reads the payload but compares it with nothing and returns true for any purchase, so both
	 * callers go on whenever a purchase exists.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		return true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "Destroying helper.");
		 if (mHelper != null) {
		 mHelper.dispose();
		 mHelper = null;
		 }
	}
	/**
	 * Logs the message and shows a non-cancelable alert; OK finishes the activity unless it is
	 * already finishing, and exceptions thrown by finish are ignored.
	 */
	private void complain(String message) {
		XinydUtil.logd(TAG,"complain"+message);
		alert(message,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if(context != null && !context.isFinishing()) context.finish();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * runOnUiThread lets any caller show the dialog; setCancelable(false) leaves OK as the only
	 * way to close it.
	 */
	private void alert(final String message,final DialogInterface.OnClickListener listener) {
		context.runOnUiThread(new Runnable() {
			public void run(){

				AlertDialog.Builder bld = new AlertDialog.Builder(context);
				bld.setMessage(message);
				bld.setNeutralButton("OK", listener);
				bld.setCancelable(false);
				bld.create().show();
			}
		});
	}

}
