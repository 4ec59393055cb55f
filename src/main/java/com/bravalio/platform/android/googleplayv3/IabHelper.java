package com.bravalio.platform.android.googleplayv3;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Stands between the app and Google Play's in-app billing service (API version 3, managed
 * "inapp" items). startSetup binds to the service; the other calls need a finished setup.
 * The "Async" calls work on a background thread, and every listener is called on the main thread.
 */
public class IabHelper {
	static final String TAG = "IabHelper";

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int BILLING_RESPONSE_RESULT_ERROR = 6;

	static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	static final String VENDING_PACKAGE = "com.android.vending";
	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private Context mContext;
	private String mSignatureBase64;
	private boolean mDebugLog = false;
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	private ServiceConnection mServiceConn;
	private volatile IInAppBillingService mService;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/**
	 * base64PublicKey is the app's Base64 X.509 RSA key; purchases are verified with it.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Binds to the billing service. The listener hears a failure when the device has no billing
	 * service, it can't be bound, or it doesn't support in-app items.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent intent = new Intent(BIND_ACTION);
		intent.setPackage(VENDING_PACKAGE);
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					response = mService == null ? BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE
							: mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = BILLING_RESPONSE_RESULT_ERROR;
				}
				logDebug("Billing supported: " + response);
				if (listener != null) {
					listener.onIabSetupFinished(new IabResult(response,
							response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing unsupported."));
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
		if (services == null || services.isEmpty()
				|| !mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			if (listener != null) {
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
						"Billing service unavailable on device."));
			}
		}
	}

	/**
	 * Lists the purchases the user owns into an Inventory; one whose signature doesn't verify is
	 * left out.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final IInAppBillingService service = mService;
		new Thread(new Runnable() {
			public void run() {
				final Inventory inv = new Inventory();
				final IabResult result = queryPurchases(service, inv);
				mMainHandler.post(new Runnable() {
					public void run() {
						listener.onQueryInventoryFinished(result, inv);
					}
				});
			}
		}).start();
	}

	/** Reads every page of owned in-app purchases into inv. */
	private IabResult queryPurchases(IInAppBillingService service, Inventory inv) {
		if (service == null) {
			return notSetUp();
		}
		try {
			String continueToken = null;
			do {
				Bundle owned = service.getPurchases(API_VERSION, mContext.getPackageName(),
						ITEM_TYPE_INAPP, continueToken);
				int response = getResponseCode(owned);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					return new IabResult(response, "Error refreshing inventory.");
				}
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				for (int i = 0; data != null && i < data.size(); i++) {
					// An owned purchase counts only when its data verifies, as a new one does.
					if (signatures != null && i < signatures.size()
							&& verifyPurchase(mSignatureBase64, data.get(i), signatures.get(i))) {
						inv.addPurchase(new Purchase(data.get(i)));
					} else {
						logDebug("Owned purchase not verified: " + data.get(i));
					}
				}
				continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (continueToken != null);
		} catch (RemoteException | JSONException e) {
			return new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error refreshing inventory: " + e);
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	/**
	 * Gets Google Play's buy intent for sku, with extraData as the developer payload, and starts
	 * it for requestCode. The activity's onActivityResult must pass the result to
	 * handleActivityResult, which reports to the listener.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result = notSetUp();
		IInAppBillingService service = mService;
		try {
			if (service != null) {
				Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, mContext.getPackageName(),
						sku, ITEM_TYPE_INAPP, extraData);
				int response = getResponseCode(buyIntentBundle);
				PendingIntent pendingIntent = response != BILLING_RESPONSE_RESULT_OK ? null
						: (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
				if (pendingIntent != null) {
					mRequestCode = requestCode;
					mPurchaseListener = listener;
					act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
							new Intent(), 0, 0, 0);
					return;
				}
				result = new IabResult(response == BILLING_RESPONSE_RESULT_OK
						? BILLING_RESPONSE_RESULT_ERROR : response, "Unable to buy item.");
			}
		} catch (RemoteException | IntentSender.SendIntentException e) {
			result = new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Failed to start the purchase: " + e);
		}
		mPurchaseListener = null;
		if (listener != null) {
			listener.onIabPurchaseFinished(result, null);
		}
	}

	/**
	 * Consumes the purchase, so its SKU can be bought again.
	 */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IInAppBillingService service = mService;
		new Thread(new Runnable() {
			public void run() {
				final IabResult result = consume(service, purchase);
				mMainHandler.post(new Runnable() {
					public void run() {
						listener.onConsumeFinished(purchase, result);
					}
				});
			}
		}).start();
	}

	private IabResult consume(IInAppBillingService service, Purchase purchase) {
		if (service == null) {
			return notSetUp();
		}
		try {
			int response = service.consumePurchase(API_VERSION, mContext.getPackageName(),
					purchase.getToken());
			return new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
					? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
		} catch (RemoteException e) {
			return new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Error consuming: " + e);
		}
	}

	/**
	 * Takes the result of the purchase flow started for requestCode and reports it to that flow's
	 * listener. A purchase counts only when its data verifies against the public key. Returns false
	 * when the result isn't for a purchase flow of this helper.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onIabPurchaseFinished(resultCode == Activity.RESULT_CANCELED
					? new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.")
					: new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Unknown purchase result."), null);
			return true;
		}
		int response = getResponseCode(data.getExtras());
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
			listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK
					? BILLING_RESPONSE_RESULT_ERROR : response, "Problem purchasing item."), null);
			return true;
		}
		if (!verifyPurchase(mSignatureBase64, purchaseData, signature)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
					"Signature verification failed."), null);
			return true;
		}
		try {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
					new Purchase(purchaseData));
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ERROR,
					"Failed to parse purchase data."), null);
		}
		return true;
	}

	/**
	 * Unbinds from the billing service. The helper can't be used afterwards.
	 */
	public void dispose() {
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * SHA1withRSA over the purchase data, with the Base64 X.509 key. A key or signature that doesn't
	 * decode fails.
	 */
	static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		if (signature == null || signature.length() == 0) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes(StandardCharsets.UTF_8));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Log.e(TAG, "Signature verification failed: " + e);
			return false;
		}
	}

	/** RESPONSE_CODE of a reply; the service may leave it out when it is OK. */
	private static int getResponseCode(Bundle b) {
		if (b == null) {
			return BILLING_RESPONSE_RESULT_ERROR;
		}
		Object o = b.get("RESPONSE_CODE");
		return o instanceof Number ? ((Number) o).intValue() : BILLING_RESPONSE_RESULT_OK;
	}

	private static IabResult notSetUp() {
		return new IabResult(BILLING_RESPONSE_RESULT_ERROR, "Billing service is not set up.");
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
