/*
 * Hosts a full-screen purchase screen: a list of payment methods on one side, and a content area
 * that shows a fragment for whichever method is selected. Selecting a row builds that method's
 * fragment and swaps it into the content area. The Google Play fragment calls back through
 * mBuyListener into onGoogleBuy, which stores SKU, orderId and google_pay_amount in fields and
 * then runs the billing chain. That chain goes setup, then inventory query, then either consuming
 * an owned purchase or launching a purchase flow whose result onActivityResult hands back to
 * mHelper. Consumed purchases are then posted to the server. The three billing listeners are
 * fields read inside asynchronous callbacks, so init_listener must build them before startSetup;
 * the shared waitingDialog is dismissed on every path that reports an error or finishes
 * consumption.
 */
package com.bravalio.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.bravalio.platform.android.googleplayv3.IabHelper;
import com.bravalio.platform.android.googleplayv3.IabResult;
import com.bravalio.platform.android.googleplayv3.Inventory;
import com.bravalio.platform.android.interfaces.OnBuyListener;
import com.bravalio.platform.android.model.Order;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.purchases.GooglePlay;
import com.bravalio.platform.android.purchases.PurchaseBaseFragment;
import com.bravalio.platform.android.purchases.UniPinWebView;
import com.bravalio.platform.android.util.XinydToastUtil;
import com.bravalio.platform.android.util.XinydUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity owns the billing helper and the order details of the purchase in progress, and it
 * is the only place that launches or finishes a Google Play purchase.
 */
public class PurchaseActivity extends FragmentActivity {
	// Tag for logging
	static final String TAG = "con.xyd.platform.android.purchase";
	/**
	 * Request code given to launchPurchaseFlow; onActivityResult uses it to forward the billing
	 * result to mHelper.
	 */
	static final int RC_REQUEST = 10001;
	private Context context;
	private Dialog waitingDialog;
	private ProgressDialog waiting;
	private ListView payments;
	private ListView items;
	/**
	 * Paired by index with pay_logos: row i of the adapter shows logo i. The order of the two
	 * lists must therefore stay aligned.
	 */
	private ArrayList<Payment_method> payments_array;
	private ArrayList<String> pay_logos;
	private Payment_method pay_method;
	private OnBuyListener mBuyListener;
	/**
	 * Index of the selected payment row; getView uses it to mark the matching row as selected.
	 */
	private int curr_pos;
	private Dialog secondDialog;
	/**
	 * Set only to 4 in this class, and pushed into each new fragment through updateItemType.
	 */
	private int item_type;
	/**
	 * Built anew for each purchase in onGoogleBuy and set to null in onDestroy. Every billing
	 * callback checks for null and stops, so results that arrive after destruction are dropped.
	 */
	private IabHelper mHelper;
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener;
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
	/**
	 * orderId, google_pay_amount and SKU are filled by onGoogleBuy before the async chain starts,
	 * because the callbacks read them later.
	 */
	private String orderId;
	private int layout_id;
	private boolean is_on;
	private double google_pay_amount;
	private String SKU;
	private Handler mMainHandler;
	private TextView buy_yuanbao;
	private TextView buy_tongqian;
	/**
	 * Cast to PurchaseBaseFragment in onStart and to GooglePlay in the billing callbacks, so the
	 * billing callbacks need the Google Play fragment to be the one shown.
	 */
	private Fragment current_fragment;
	/**
	 * Each of these views is disabled to show that it is selected; setButton and setItemType
	 * re-enable the previous one.
	 */
	private View currentButton;
	private View current_item_view;
	private ImageButton close;

	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		context = this;
		/** Get Fix virtual layout */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout id is resolved by name once and cached in this activity's preferences. A
		// stored 0 counts as missing, so resolution is retried.
		SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
		if(preferences.contains("layout_id") && preferences.getInt("layout_id", 0)!= 0){
			layout_id = preferences.getInt("layout_id", 0);
			Log.i(TAG, "layout id:" + layout_id);
		}else{
			layout_id = MResources.getIdByName(Xinyd.FIXED_PACKAGE_NAME, "layout", "purchase_final");
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("layout_id", layout_id);
			editor.commit();
		}
		setContentView(layout_id);
		
		
		// permitAll lifts StrictMode's thread checks, so network requests such as the synchronous
		// makeRequest calls are not rejected when they run on the main thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
	            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	            StrictMode.setThreadPolicy(policy);
	        }

		// Defaults to true; combined with Xinyd.tp_on, it chooses between the full method list and
		// Google Play alone.
		is_on = getIntent().getBooleanExtra("is_on", true);

		waitingDialog = XinydUtil.createLoadingDialog(context, "Processing");
		// initialize purchase;
		item_type = 4;
		curr_pos = 0;
		current_fragment = null;
		// handleMessage is empty, so any message sent to this handler is ignored.
		mMainHandler = new Handler() {
			public void handleMessage(Message msg) {

			}
		};
		final FragmentManager fm = getSupportFragmentManager();
		payments_array = new ArrayList<Payment_method>();
		Log.i("tp_on", is_on + ":" + Xinyd.tp_on);
		// Except for the GooglePlay entry, getMethod_name() of each entry must name a Fragment
		// class in the purchases package with a public no-argument constructor, because
		// onItemClick builds it by reflection.
		if (Xinyd.tp_on && is_on) {
			payments_array.add(new Payment_method(15, 1,"GooglePlay",0,"GooglePlay"));// internet google
			payments_array.add(new Payment_method(1, 1,"UniPin",0,"UniPin"));
			payments_array.add(new Payment_method(11, 1,"Indosat",0,"CodaPay"));// voucher indosat
			payments_array.add(new Payment_method(3, 3,"Voucher-Pulsa",0,"VoucherPulsa"));// voucher groupe
			payments_array.add(new Payment_method(3, 4,"TelkomselUpoint",0,"Upoint"));// voucher telkomsel
			payments_array.add(new Payment_method(3, 6,"ATM-BERSAMA",0,"Bersama"));// atm share
			payments_array.add(new Payment_method(4, 1,"GudangVoucher",0,"GV"));			
			payments_array.add(new Payment_method(3, 1,"Smartfren-Sevelin",0,"SmartSevelin"));// sevelin
			payments_array.add(new Payment_method(3, 2,"BCA-ATM",0,"BcaATM"));// bca

		} else {
			payments_array.add(new Payment_method(15, 1,"GooglePlay",0,"GooglePlay"));// internet google
		}
		// Logos are looked up as drawables by these names, one per row position.
		pay_logos = new ArrayList<String>();
		pay_logos.add("googleplay_logo");
		pay_logos.add("unipin_logo");
		pay_logos.add("codapay_logo");
		pay_logos.add("xl_logo");
		pay_logos.add("telkomsel_logo");
		pay_logos.add("bersama_logo");
		pay_logos.add("gv_logo");
		pay_logos.add("smartfren_logo");
		pay_logos.add("bca_logo");
		pay_logos.add("molpin_logo");
		pay_logos.add("molwallet_logo");
		pay_logos.add("mogplay_logo");
		pay_logos.add("indomog_logo");
		pay_logos.add("gameon_logo");
		
		// Label texts come from Constant.tips for the current Xinyd.LANG.
		TextView purchase_type = (TextView)findViewById( MResources.getIdByName(Xinyd.FIXED_PACKAGE_NAME, "id", "tv_purchase_type"));
		purchase_type.setText(Constant.tips.get(Xinyd.LANG).get("billingType"));
		buy_tongqian = (TextView) findViewById(MResources.getIdByName(
				Xinyd.FIXED_PACKAGE_NAME, "id", "buy_tongqian"));
		buy_tongqian.setText(Constant.tips.get(Xinyd.LANG).get("productYuanbao"));
		close =  (ImageButton)findViewById( MResources.getIdByName(Xinyd.FIXED_PACKAGE_NAME, "id", "purchase_close"));
		payments = (ListView) findViewById(MResources.getIdByName(
				Xinyd.FIXED_PACKAGE_NAME, "id", "payments"));
		PaymentAdapter adapter = new PaymentAdapter(context, payments_array,
				pay_logos);
		payments.setAdapter(adapter);
		payments.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Makes buy_tongqian the current button, so the first row selection below re-enables it.
		// buy_tongqian.performClick at the end then disables it again through setItemType.
		setButton(buy_tongqian);
		// Handed to the GooglePlay fragment; its onBuy starts the billing chain.
		mBuyListener = new OnBuyListener() {
			@Override
			public void onBuy(String SKU, String orderId, double google_pay_amount) {
				onGoogleBuy(SKU, orderId, google_pay_amount);
			}
		};
		payments.setOnItemClickListener(new ListView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Recording the position before notifyless redraws lets getView keep marking this
				// row as selected.
				curr_pos = position;
				setButton(view);
				Fragment fragment = null;
				FragmentTransaction transaction = fm.beginTransaction();
				try {

					// GooglePlay needs constructor arguments (a fresh Payment_method, item_type,
					// the handler and the buy listener), so it is built directly; every other
					// method is built by reflection.
					if(payments_array.get(position).getMethod_name() == "GooglePlay"){
						fragment = new GooglePlay(new Payment_method(15,1,"GooglePlay",0,"GooglePlay"),item_type,mMainHandler,mBuyListener);
					}else{
						fragment = (Fragment) Class.forName(
								"com.bravalio.platform.android.purchases."
										+ payments_array.get(position)
												.getMethod_name()).newInstance();
					}
					
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				if (fragment == null) {
					Log.i(TAG, "fragment null");
				} else {
					// The container id is resolved by name in Xinyd.PACKAGE_NAME. Using the same
					// "Purchase" tag in each replacement keeps a single payment fragment in the
					// container.
					transaction
							.replace(
									getResources().getIdentifier(
											"pay_content", "id",
											Xinyd.PACKAGE_NAME), fragment,
									"Purchase");
					transaction.commit(); // 创建，或者更新fragment
					// The cast below requires every payment fragment to extend
					// PurchaseBaseFragment.
					current_fragment = fragment;
					((PurchaseBaseFragment)current_fragment).updateItemType(item_type);
				}
			}
		});
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)context).finish();
			}
		});
		
		// Simulates a click on row 0 so the first method's fragment is shown on open. The view
		// passed in is a freshly built adapter view, and getItemId returns 0 for every row.
		payments.performItemClick(payments.getAdapter().getView(0, null, null),
				0, payments.getAdapter().getItemId(0));
		buy_tongqian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				item_type = 4;
				setItemType(v);
			}
		});
		// Sets item_type to 4 and marks buy_tongqian as the selected item type.
		buy_tongqian.performClick();
	}

	// 保存当前布局样式
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Stored under "layout", but onCreate reads the id from preferences rather than from
			// this bundle.
			outState.putInt("layout",layout_id);
		}
	 	
		/**
		 * Re-sends item_type to the shown fragment; it needs current_fragment to be non-null by
		 * now, which the initial row click in onCreate provides when the fragment builds.
		 */
		protected void onStart() {
			super.onStart();
			((PurchaseBaseFragment)current_fragment).updateItemType(item_type);
		}
	/**
	 * Adds nothing to the superclass behaviour.
	 */
	@Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

	/**
	 * Single-selection by enabled state: the previously selected view is re-enabled and unpressed,
	 * and the new one is disabled. Payment rows and, at start, buy_tongqian share this slot.
	 */
	private void setButton(View v) {
		if (currentButton != null) {
			currentButton.setPressed(false);
			currentButton.setEnabled(true);
		}
		v.setEnabled(false);
		currentButton = v;
	}

	/**
	 * Same scheme as setButton, but with its own slot, so item-type selection does not disturb the
	 * payment row selection.
	 */
	private void setItemType(View v) {
		if (current_item_view != null) {
			current_item_view.setPressed(false);
			current_item_view.setEnabled(true);
		}
		v.setEnabled(false);
		current_item_view = v;
	}

	/**
	 * Rows come from payments_array; the logo at the same index in pay_logos is shown with each
	 * entry's getPoint_form text.
	 */
	private class PaymentAdapter extends BaseAdapter {

		protected class ViewHolder {
			ImageView logo;
			TextView name;
		}

		private Context context;
		private ArrayList<Payment_method> payments;
		private ArrayList<String> pay_logoArrayList;

		public PaymentAdapter(Context context,
				ArrayList<Payment_method> payments,
				ArrayList<String> logoArrayList) {
			this.context = context;
			this.payments = payments;
			this.pay_logoArrayList = logoArrayList;

		}

		@Override
		public int getCount() {
			return payments.size();
		}

		@Override
		public Object getItem(int position) {
			return payments.get(position);
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		/**
		 * Each call returns a newly inflated row: whatever holder the convertView branch builds or
		 * fetches is replaced at the later inflation, and only that new view is filled and
		 * returned.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				View view = inflater.inflate(context.getResources()
						.getIdentifier("pay_item", "layout",
								Xinyd.PACKAGE_NAME), null);
				
				view = inflater.inflate(//获取固定布局中的Pay_item
						MResources.getIdByName(Xinyd.FIXED_PACKAGE_NAME, "layout", "pay_item"),
						null);
				h = new ViewHolder();
				h.logo = (ImageView) view.findViewById(context.getResources().getIdentifier(
						"pay_logo", "id", Xinyd.PACKAGE_NAME));
				h.name = (TextView) view.findViewById(context.getResources().getIdentifier(
						"pay_name", "id", Xinyd.PACKAGE_NAME));
				h.logo = (ImageView) view.findViewById(MResources.getIdByName(
						Xinyd.FIXED_PACKAGE_NAME, "id", "pay_logo"));
				h.name = (TextView) view.findViewById(MResources.getIdByName(
						Xinyd.FIXED_PACKAGE_NAME, "id", "pay_name"));
				view.setTag(h);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(
					context.getResources().getIdentifier("pay_item",
							"layout", Xinyd.PACKAGE_NAME), null);
			h = new ViewHolder();
			h.logo = (ImageView) view.findViewById(context.getResources().getIdentifier(
					"pay_logo", "id", Xinyd.FIXED_PACKAGE_NAME));
			h.name = (TextView) view.findViewById(context.getResources().getIdentifier(
					"pay_name", "id", Xinyd.FIXED_PACKAGE_NAME));

			// The drawable id is found by the logo name at this position in
			// Xinyd.FIXED_PACKAGE_NAME; a position beyond pay_logos would throw.
			h.logo.setImageDrawable(context
					.getResources()
					.getDrawable(
							context.getResources()
									.getIdentifier(
											pay_logoArrayList.get(position),
											"drawable",
											Xinyd.FIXED_PACKAGE_NAME)));
			h.name.setText(payments.get(position).getPoint_form());
			// Each time the selected row is drawn, its new view becomes the current button through
			// setButton, re-enabling whichever view held that role.
			if(curr_pos ==position){
				setButton(view);
			}
			
			return view;
		}
	}

	/**
	 * Swaps in a web-view fragment for url, using the same container and tag as onItemClick;
	 * unlike there, updateItemType is not called.
	 */
	public void unipinChange(String url) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment fragment = new UniPinWebView(url);
		transaction.replace(
				getResources().getIdentifier("pay_content", "id",
						Xinyd.PACKAGE_NAME), fragment, "Purchase");
		transaction.commit(); // 创建，或者更新fragment
		current_fragment = fragment;
	}

	/**
	 * Two request codes are handled: 401 is settled here directly, and RC_REQUEST is passed to the
	 * billing helper.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("result", "activity result");

		if (requestCode == 401) {
			// On RESULT_OK the external listener gets code 0 and a toast is shown. On
			// RESULT_CANCELED the STATUS and ORDER_ID extras are only logged.
			if (resultCode == Activity.RESULT_OK) {
				if (Xinyd.XYD_PURCHASE_LISTENER != null) {
					Xinyd.XYD_PURCHASE_LISTENER.onComplete(0, "success");
				}
				XinydToastUtil.showMessage(context, "purchase success");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				String status = data.getStringExtra("STATUS");
				String order_sn = data.getStringExtra("ORDER_ID");
				Log.i("gv", status + ":" + order_sn);
			}
		} else if (requestCode == RC_REQUEST) {
        	Log.d(TAG, "fragment result(" + requestCode + "," + resultCode
					+ "," + data);
            // With no helper (destroyed, or no Google purchase started) the billing result is
            // dropped.
            if (mHelper == null) return;

            // Pass on the activity result to the helper for handling
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            }
            else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
	}

	/**
	 * Stores the order details, rebuilds the listeners, and then starts asynchronous setup; the
	 * rest of the purchase continues in the callbacks.
	 */
	public void onGoogleBuy(String SKU, String orderId, double google_pay_amount) {
		waitingDialog.show();
		this.SKU = SKU;
		this.orderId = orderId;
		this.google_pay_amount = google_pay_amount;
		init_listener();
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key to verify
		// signatures with
		mHelper = new IabHelper(context, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(Xinyd.DEBUG_MODE);
		Log.d(TAG, "Creating IAB helper.");
		// This second construction replaces the helper above, so the helper actually used has
		// debug logging switched on regardless of Xinyd.DEBUG_MODE.
		mHelper = new IabHelper(context, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		// On setup failure the alert is shown, the dialog dismissed and the GooglePlay fragment
		// told its async work ended. On success the inventory query hands off to
		// mGotInventoryListener.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain(Constant.tips
							.get(Xinyd.LANG).get("setupFailed")
							+ result);
					waitingDialog.dismiss();
					((GooglePlay) current_fragment).endAsyncFlag();
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null){
					waitingDialog.dismiss();
					return;
				}
				

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

	}

	/**
	 * Disposing and clearing mHelper makes any pending billing callback take its null branch.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy(); 
		Log.i("destory", "ondestory");
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

		
		/**
		 * Called once per purchase, so each purchase gets fresh listeners that read the current
		 * SKU and orderId fields.
		 */
		private void init_listener() {
			// Listener that's called when we finish querying the items and
					// subscriptions we own
					mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
						// A null helper means the activity was destroyed; the inventory result is
						// ignored.
						public void onQueryInventoryFinished(IabResult result,
								Inventory inventory) {
							if (mHelper == null){
								waitingDialog.dismiss();
								return;
							}
							// Is it a failure?
							if (result.isFailure()) {
								complain("Gagal untuk menambah persediaan: " + result);
								waitingDialog.dismiss();
								((GooglePlay) current_fragment).endAsyncFlag();
								return;
							}

							Log.d(TAG, "Query inventory was successful.");

							// 检查是否已经初始化并存在这个数据
							inventory.getAllPurchases();
							// If the SKU is already owned and its payload verifies, it is
							// consumed, and the consume listener reports it to the server instead
							// of starting a new purchase. For example, an earlier purchase with
							// payload "A1" that matches a stored order would be consumed here.
							// Otherwise the purchase flow starts with orderId as the developer
							// payload, and its result comes back through onActivityResult with
							// RC_REQUEST.
							com.bravalio.platform.android.googleplayv3.Purchase ownedPurchase = inventory.getPurchase(SKU);
							if (ownedPurchase != null && verifyDeveloperPayload(ownedPurchase)) {
								mHelper.consumeAsync( inventory.getPurchase(SKU),
								mConsumeFinishedListener);
							}else{
								Log.i(TAG, "launchpurchase");
								mHelper.launchPurchaseFlow(PurchaseActivity.this, SKU,  RC_REQUEST,mPurchaseFinishedListener,orderId);
								
							}
						}
					};

					// Callback for when a purchase is finished
					mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
						public void onIabPurchaseFinished(IabResult result,
								com.bravalio.platform.android.googleplayv3.Purchase purchase) {
							// endAsyncFlag runs before any check, so the fragment is released on
							// every outcome.
							Log.d(TAG, "Purchase finished: " + result
									+ ", purchase: " + purchase);
							((GooglePlay) current_fragment).endAsyncFlag();
							// if we were disposed of in the meantime,quit.
							if (mHelper == null){
								complain("mHelper is null,do this from begin");
								waitingDialog.dismiss();
								return;
							}

							if (result.isFailure()) {
								complain(Constant.tips
										.get(Xinyd.LANG).get("purchaseFailed"));
								waitingDialog.dismiss();
								return;
							}
							if (!verifyDeveloperPayload(purchase)){
								complain("Error purchasing. verify developerPayload failed.please contact us");
								waitingDialog.dismiss();
								return;
							}

							// Only a purchase of the requested SKU in state 0 is processed; other
							// SKUs or states end the callback without further action.
							if (purchase.getSku().equals(SKU)
									&& purchase.getPurchaseState() == 0) {
								// The developer payload carries the order number given to
								// launchPurchaseFlow.
								String orderId = purchase.getDeveloperPayload();
								String tradeseq = purchase.getOrderId();
								String purchaseData = purchase.getOriginalJson();
								Map<String, String> payload = new HashMap<String, String>();
								payload.put("purchase", purchaseData);
								payload.put("order_sn", orderId);
								payload.put("tradeseq", tradeseq);
								payload.put("app_id", Xinyd.APP_ID);
								payload.put("device_id", Xinyd.IMEI);

								String r;
								try {
									Log.e("payload", "order_sn:" + orderId);
									// The server must answer with error_code 0 before the purchase
									// is consumed. A non-zero code, or an I/O or JSON failure,
									// leaves the purchase owned, so a later inventory query can
									// consume it.
									r = XinydUtil.makeRequest(
											Xinyd.LOGIN_URL, payload, 65489);
									JSONObject temp = new JSONObject(r);
									int retcode1 = temp.getInt("error_code");
									if (retcode1 != 0) {
										Log.e("ffd1 error_code",retcode1 + "");
										complain(Constant.tips
												.get(Xinyd.LANG).get("getpaymentFailed"));
										waitingDialog.dismiss();
									} else {
										mHelper.consumeAsync( purchase,mConsumeFinishedListener);
									}
								} catch (IOException e) {
									e.printStackTrace();
									complain(Constant.tips
											.get(Xinyd.LANG).get("getpaymentException"));
									waitingDialog.dismiss();
								} catch (JSONException e1) {
									e1.printStackTrace();
									complain(Constant.tips
											.get(Xinyd.LANG).get("getpaymentException"));
									waitingDialog.dismiss();
								}
								
							}
						}
					};
					// Runs after either consumption path and reports the consumed purchase to the
					// server, then notifies the external listener.
					mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
					
						public void onConsumeFinished(
								com.bravalio.platform.android.googleplayv3.Purchase purchase, IabResult result) {
							Log.d(TAG, "Consumption finished. Purchase: " + purchase
									+ ", result: " + result);

							// if we were disposed of in the meantime, quit.
							if (mHelper == null){ 
								waitingDialog.dismiss();
								return;
							}
							String orderId;
							String tradeseq;
							String purchaseData;
							Map<String,String> payload;
							// The consumed SKU is not checked; every consumed purchase
							// is reported to the server.
							if (result.isSuccess()) {
								//此处添加call 服务器获取购买的信息功能，用于返回为用户充值
								orderId = purchase.getDeveloperPayload();
								tradeseq = purchase.getOrderId();
								purchaseData = purchase.getOriginalJson();
								payload = new HashMap<String, String>();
							    // For a stored order, a conversion is reported with value
							    // google_pay_amount times the order's exchange; for example, 2.0
							    // and 15000 give "30000.0". The stored order is then deleted, so
							    // afterwards verifyDeveloperPayload accepts this payload only
							    // while it equals the current orderId.
							    Order order = XinydUtil.get_order_by_sn(context, orderId);
							    if(order !=null){
							    	// report conversion
							    	AdWordsConversionReporter.reportWithConversionId(
							    	        getApplicationContext(),
							    	        "YOUR_CONVERSION_ID", // Your Conversion ID.
							    	        "YOUR_CONVERSION_LABEL", // Your Conversion Label.
							    	        String.valueOf(google_pay_amount*order.getExchange()), // Your Transaction Value.
							    	        true); 
							    	XinydUtil.delete_order_by_ordersn(context, orderId);
							    }
								payload.put("purchase", purchaseData);
								payload.put("order_sn", orderId);
								payload.put("tradeseq", tradeseq);
								payload.put("app_id", Xinyd.APP_ID);
								payload.put("device_id", Xinyd.IMEI);
								String r;
								try {
									r = XinydUtil.makeRequest(
											Xinyd.LOGIN_URL, payload, 65487);
									JSONObject temp = new JSONObject(r);
									int retcode1 = temp.getInt("error_code");
									// Counting the first request, at most four are sent: when
									// every reply fails, n goes 1→2→3→4 and the loop stops.
									int n = 1;
									// retry the server notification up to three times
									while (retcode1 != 0 && n<=3) {
										r = XinydUtil.makeRequest(
												Xinyd.LOGIN_URL, payload, 65487);
										temp = new JSONObject(r);
										retcode1 = temp.getInt("error_code");
										n += 1;
									}
									if (retcode1 != 0) {
										complain(Constant.tips
												.get(Xinyd.LANG).get("offerFailed"));
										waitingDialog.dismiss();
									} else {
										complain(Constant.tips
												.get(Xinyd.LANG).get("offerSuccess"));
										waitingDialog.dismiss();
									}
								} catch (IOException e) {
									e.printStackTrace();
									complain(Constant.tips
											.get(Xinyd.LANG).get("offerException"));
									waitingDialog.dismiss();
								} catch (JSONException e1) {
									complain(Constant.tips
											.get(Xinyd.LANG).get("offerException"));
									e1.printStackTrace();
									waitingDialog.dismiss();
								}
								// The external listener gets success whenever consumption
								// succeeded, even if the server notification failed.
								if (Xinyd.XYD_PURCHASE_LISTENER != null) {
									Xinyd.XYD_PURCHASE_LISTENER.onComplete(0, "success");
								}
							} else {
								complain(Constant.tips
										.get(Xinyd.LANG).get("consumeFailed"));
								if (Xinyd.XYD_PURCHASE_LISTENER != null) {
									Xinyd.XYD_PURCHASE_LISTENER.onComplete(1, "error consuming");
								}
								 waitingDialog.dismiss();
							}
							waitingDialog.dismiss();
							
						}
					};

			
		}
		
		/**
		 * Logs the message and shows it in a dialog whose OK button only closes it.
		 */
		private void complain(String message) {
			XinydUtil.logd(TAG, "complain" + message);
			
			alert(message, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
		}
		
		private void alert(final String message, final DialogInterface.OnClickListener listener) {
			// Posting to the UI thread lets billing callbacks on any thread show the dialog; it
			// cannot be cancelled, so only OK closes it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder bld = new AlertDialog.Builder(context);
					bld.setMessage(message);
					bld.setNeutralButton("OK", listener);
					bld.setCancelable(false);
					bld.create().show();
				}
			});
			
		}
		
		
		/** Verifies that the developer payload of a purchase names the current order or a stored order. */
		boolean verifyDeveloperPayload(com.bravalio.platform.android.googleplayv3.Purchase p) {
			// Null or empty payloads fail; a payload equal to the current orderId passes at once;
			// any other payload passes only if a locally stored order with that number exists. For
			// example, "B7" with no stored order and a current orderId of "C2" fails.
			String payload = p.getDeveloperPayload();
			if (payload == null || payload.length() == 0) {
				return false;
			}
			if (payload.equals(orderId)) {
				return true;
			}
			return XinydUtil.get_order_by_sn(context, payload) != null;
		}
		
		
	}
