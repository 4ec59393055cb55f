/*
 * Starts GooglePlayV3Activity directly with a sku and an order number, then waits for its buy
 * intent. It reports a verified purchase to the activity's listener and checks that exactly one
 * credit request reaches the server, carrying the order number and the purchase's trade sequence.
 */
package com.bravalio.platform.android.googleplayv3;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravalio.platform.android.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GooglePlayV3ActivityTest extends ShopTestBase {
	@Test
	public void buysTheSkuOfTheOrderAndCreditsIt() throws Exception {
		installBilling();
		// The sku and orderId extras are the only inputs the activity gets.
		Intent start = new Intent(app(), GooglePlayV3Activity.class).putExtra("sku", "sku9").putExtra("orderId", "S9");
		final GooglePlayV3Activity buy = Robolectric.buildActivity(GooglePlayV3Activity.class, start).setup().get();
		until(() -> shadowOf(buy).getLastIntentSenderRequest() != null);
		assertEquals(10001, shadowOf(buy).getLastIntentSenderRequest().requestCode);
		// Behind the signature check: the purchase as Google Play would report it verified.
		buy.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"),
				new Purchase(billing.own("sku9", "S9")));
		until(() -> heard != null);
		assertEquals(0, (int) heard);
		// The order already exists, so the only request is the credit with code 65479.
		assertEquals(asList("65479"), codes());
		assertEquals("S9", server.requests().get(0).get("order_sn"));
		// The trade sequence is the order id of the purchase that billing.own built.
		assertEquals("GPA.STANDIN-0", server.requests().get(0).get("tradeseq"));
	}
}
