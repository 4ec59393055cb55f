package com.bravalio.platform.android.googleplayv3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The purchases the user owns, by SKU, as queryInventoryAsync found them.
 */
public class Inventory {
	private Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase p) {
		mPurchases.put(p.getSku(), p);
	}

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchases.values());
	}

	/** The owned purchase of that SKU, or null. */
	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}
}
