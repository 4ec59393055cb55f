package com.bravalio.platform.android.googleplayv3;

import java.util.List;

public class Inventory {
	public List<Purchase> getAllPurchases() {
		return null;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
