package com.bravalio.platform.android.googleplayv3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, read from Google Play's purchase data (INAPP_PURCHASE_DATA). The original JSON is
 * kept, because the server is sent it as it came.
 */
public class Purchase {
	private String mOrderId;
	private String mSku;
	private int mPurchaseState;
	private String mDeveloperPayload;
	private String mToken;
	private String mOriginalJson;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() { return mSku; }
	public String getOrderId() { return mOrderId; }
	public String getDeveloperPayload() { return mDeveloperPayload; }
	public String getOriginalJson() { return mOriginalJson; }
	public int getPurchaseState() { return mPurchaseState; }
	/** The token that consumePurchase takes. */
	String getToken() { return mToken; }

	public String toString() {
		return "Purchase: " + mOriginalJson;
	}
}
