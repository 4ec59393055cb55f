/*
 * Stand-in for Google Play's in-app billing service (IInAppBillingService, bound with the action
 * com.android.vending.billing.InAppBillingService.BIND in the package com.android.vending), which
 * can't be had here. It answers unpaid: billing is supported, nothing is owned, and the buy intent
 * leads to BuyScreen, which closes cancelled. Only a test's own call to own() makes it report an
 * owned purchase, and then with an empty signature.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingServiceStandIn extends Service {
	private final List<JSONObject> owned = new ArrayList<JSONObject>();

	private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
		}

		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
				String developerPayload) {
			Intent screen = new Intent(BillingServiceStandIn.this, BuyScreen.class);
			screen.putExtra("sku", sku);
			screen.putExtra("developerPayload", developerPayload);
			Bundle reply = new Bundle();
			reply.putInt("RESPONSE_CODE", 0);
			reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingServiceStandIn.this, 0,
					screen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
			return reply;
		}

		public Bundle getPurchases(int apiVersion, String packageName, String type,
				String continuationToken) {
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			synchronized (owned) {
				for (JSONObject purchase : owned) {
					data.add(purchase.toString());
					signatures.add("");
				}
			}
			Bundle reply = new Bundle();
			reply.putInt("RESPONSE_CODE", 0);
			reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return reply;
		}

		/** 0 when the token names an owned purchase, which is then no longer owned; else 8 (not owned). */
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			synchronized (owned) {
				for (JSONObject purchase : owned) {
					if (purchase.optString("purchaseToken").equals(purchaseToken)) {
						owned.remove(purchase);
						return 0;
					}
				}
			}
			return 8;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** For tests only: makes sku owned, bought with that developer payload. Returns its purchase data. */
	public String own(String sku, String developerPayload) throws JSONException {
		JSONObject purchase = new JSONObject();
		synchronized (owned) {
			purchase.put("orderId", "GPA.STANDIN-" + owned.size());
			purchase.put("packageName", getPackageName());
			purchase.put("productId", sku);
			purchase.put("purchaseState", 0);
			purchase.put("developerPayload", developerPayload);
			purchase.put("purchaseToken", "token-" + sku + "-" + developerPayload);
			owned.add(purchase);
		}
		return purchase.toString();
	}

	/** The buy screen: nothing is paid here, so it closes cancelled at once. */
	public static class BuyScreen extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
