package com.bravalio.platform.android.googleplayv3;

public class Purchase {
	public String getSku() { return null; }
	public String getOrderId() { return null; }
	public String getDeveloperPayload() { return null; }
	public String getOriginalJson() { return null; }
	public int getPurchaseState() { return 0; }
}
