package com.bravalio.platform.android;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class PurchaseActivityTest extends ShopTestBase {
	@Test
	public void opensWithTheNineMethodsAndTheFirstPage() {
		openShop();
		ListView payments = (ListView) shop.findViewById(id("payments"));
		assertEquals(9, payments.getAdapter().getCount());
		TextView name = (TextView) payments.getAdapter().getView(2, null, payments).findViewById(id("pay_name"));
		assertEquals("Indosat", name.getText().toString());
		assertEquals(3, rows().getAdapter().getCount());
		assertEquals("USD1", buyButton(0).getText().toString());
	}
}
