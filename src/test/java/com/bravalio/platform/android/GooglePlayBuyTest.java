/*
 * Drives the GooglePlay row of the shop under Robolectric against the test PlatformServer and the
 * billing service installed by ShopTestBase. Each test checks dialogs, toasts, stored orders and
 * the exact sequence of request codes the server received. The PlayThere shadow makes Play
 * services report as available. Without it, billing setup fails before any request is sent. The
 * purchase tests first call buyStarted, which waits for the buy intent and sends it. They then
 * call stored, which reads that screen's extras and waits until the order is saved on the device.
 * installBilling runs before openShop in these tests, so the shop can bind the billing service.
 */
package com.bravalio.platform.android;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ListView;

import com.bravalio.platform.android.googleplayv3.IabResult;
import com.bravalio.platform.android.googleplayv3.Inventory;
import com.bravalio.platform.android.googleplayv3.Purchase;
import com.bravalio.platform.android.adapter.GoogleItemAdapter;
import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Order;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.model.User;
import com.bravalio.platform.android.util.XinydUtil;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.android.gms.common.GooglePlayServicesUtilLight;


import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowAlertDialog;

public class GooglePlayBuyTest extends ShopTestBase {
	/**
	 * Must match both the sku extra on the buy screen and the purchases built by billing.own.
	 */
	static final String SKU = "com.eldero.zpoc.zpoc_diamond_1";
	@Implements(GooglePlayServicesUtilLight.class)
	public static class PlayThere {
		@Implementation
		public static int isGooglePlayServicesAvailable(Context c) {
			// A result of 0 is ConnectionResult.SUCCESS, so the shop treats Play services as
			// present.
			return 0;
		}
	}

	/** Waits for the buy intent to start, opens it, and returns the screen it leads to. */
	IntentSenderRequest buyStarted(IntentSenderRequest before) throws Exception {
		// The shadow keeps only the last request, so this waits for one different from before.
		// Pass null for the first buy and the earlier request for a later buy.
		until(() -> shadowOf(shop).getLastIntentSenderRequest() != before);
		IntentSenderRequest req = shadowOf(shop).getLastIntentSenderRequest();
		// The same request code is used when results are fed back through callOnActivityResult.
		assertEquals(10001, req.requestCode);
		// Sending it starts the buy screen, which getNextStartedActivity then returns.
		req.send();
		return req;
	}

	/**
	 * Checks the sku on the buy screen and returns the order number from developerPayload once the
	 * device has stored that order.
	 */
	String stored(Intent screen) throws Exception {
		assertEquals(SKU, screen.getStringExtra("sku"));
		String sn = screen.getStringExtra("developerPayload");
		until(() -> XinydUtil.get_order_by_sn(shop, sn) != null);
		return sn;
	}

	@Test
	public void withoutPlayServicesTheBuyGivesSetupFailed() {
		openShop();
		// Without the PlayThere shadow, setup fails before the shop contacts the server, so no
		// request is recorded.
		buy(0);
		assertEquals(tip("setupFailed"), lastDialogMessage());
		assertTrue(server.requests().isEmpty());
	}

	@Test
	@Config(shadows = PlayThere.class)
	public void withoutBillingServiceSetupFailsAndTheRowCanBeBoughtAgain() {
		openShop();
		buy(0);
		// The tip may be followed by more text in this case, so only the prefix is compared.
		assertTrue(lastDialogMessage().startsWith(tip("setupFailed")));
		buy(0);
		// Each click orders once, so a failed setup leaves the row usable for a second buy.
		assertEquals(asList("65483", "65483"), codes());
	}

	@Test
	@Config(shadows = PlayThere.class)
	public void aCancelledOrUnverifiedBuyGivesPurchaseFailed() throws Exception {
		installBilling();
		openShop();
		buy(0);
		IntentSenderRequest req = buyStarted(null);
		stored(shadowOf(app()).getNextStartedActivity());
		// A cancelled result with no data must end in the purchaseFailed dialog.
		shadowOf(shop).callOnActivityResult(10001, Activity.RESULT_CANCELED, null);
		assertEquals(tip("purchaseFailed"), lastDialogMessage());
		// Clears the first dialog so that the later check reads only the second attempt's message.
		ShadowAlertDialog.reset();
		buy(0);
		buyStarted(req);
		String sn = stored(shadowOf(app()).getNextStartedActivity());
		// The signature in this data does not verify, so the purchase fails and no code follows
		// the two order requests.
		Intent paid = new Intent().putExtra("INAPP_PURCHASE_DATA", billing.own(SKU, sn))
				.putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
		shadowOf(shop).callOnActivityResult(10001, Activity.RESULT_OK, paid);
		assertEquals(tip("purchaseFailed"), lastDialogMessage());
		assertEquals(asList("65483", "65483"), codes());
	}

	@Test
	@Config(shadows = PlayThere.class)
	public void aVerifiedPurchaseIsCheckedConsumedAndCredited() throws Exception {
		installBilling();
		AdWordsConversionReporter.lastValue = null;
		openShop();
		buy(0);
		buyStarted(null);
		String sn = stored(shadowOf(app()).getNextStartedActivity());
		// Calling the listener directly skips signature verification and reports a verified
		// purchase.
		shop.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"),
				new Purchase(billing.own(SKU, sn)));
		until(() -> heard != null);
		assertEquals(0, (int) heard);
		// A successful purchase sends three requests in this order, and the listener then hears
		// code 0.
		assertEquals(asList("65483", "65489", "65487"), codes());
		assertEquals(tip("offerSuccess"), lastDialogMessage());
		// The reported conversion value is the double product 0.99 * 15000 turned into a string.
		assertEquals(String.valueOf(0.99 * 15000), AdWordsConversionReporter.lastValue);
		// The credited order is removed from the device.
		assertNull(XinydUtil.get_order_by_sn(shop, sn));
	}

	@Test
	@Config(shadows = PlayThere.class)
	public void aRefusedPurchaseIsNotConsumed() throws Exception {
		installBilling();
		openShop();
		buy(0);
		buyStarted(null);
		// X1 is stored on the device, but the server's getpaymentFailed reply shows that it
		// refuses the purchase for it.
		XinydUtil.add_order(shop, new Order("1001", 15000, "X1", 0.99));
		shop.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"),
				new Purchase(billing.own(SKU, "X1")));
		assertEquals(tip("getpaymentFailed"), lastDialogMessage());
		// Waiting and idling gives any later consume or credit step time to run, so the checks
		// below can show that none did.
		Thread.sleep(300);
		idle();
		assertEquals(asList("65483", "65489"), codes());
		assertNull(heard);
	}

	@Test
	@Config(shadows = PlayThere.class)
	public void anOwnedPurchaseOfAStoredOrderIsConsumedInsteadOfBought() throws Exception {
		installBilling();
		openShop();
		XinydUtil.add_order(shop, new Order("1001", 15000, "X2", 0.99));
		final Purchase owned = new Purchase(billing.own(SKU, "X2"));
		buy(0);
		// Unsigned, the owned purchase doesn't count: the row is bought anew.
		buyStarted(null);
		// The inventory reports the stored order's purchase as already owned. The shop then
		// consumes that purchase and sends further code 65487 requests for it.
		shop.mGotInventoryListener.onQueryInventoryFinished(new IabResult(0, "OK"), new Inventory() {
			public Purchase getPurchase(String sku) {
				return SKU.equals(sku) ? owned : null;
			}
		});
		until(() -> heard != null);
		assertEquals(asList("65483", "65487", "65487", "65487", "65487"), codes());
		// The fifth request carries the stored order number X2.
		assertEquals("X2", server.requests().get(4).get("order_sn"));
		assertEquals(tip("offerFailed"), lastDialogMessage());
	}

	@Test
	@Config(shadows = PlayThere.class)
	public void aRefusedOrderOrUnreachableServerIsToldInAToast() {
		openShop();
		// With no logged-in user, the server refuses the order.
		Xinyd.XYD_USER_ENTITY = null;
		buy(0);
		assertEquals(tip("initial_order_failed"), lastToast());
		Xinyd.XYD_USER_ENTITY = new User("1001");
		// With the server stopped, the order request fails with a network error.
		server.stop();
		buy(0);
		assertEquals(tip("networkError"), lastToast());
	}

	@Test
	@Config(shadows = PlayThere.class)
	public void rowsMadeWithoutAListenerOrderOnEachClick() {
		openShop();
		ArrayList<Gold> golds = new ArrayList<Gold>();
		golds.add((Gold) rows().getAdapter().getItem(0));
		ListView list = new ListView(shop);
		// Builds the adapter directly, with the values as shown, instead of taking it from the
		// shop screen.
		list.setAdapter(new GoogleItemAdapter(shop, new Payment_method(15, 1, "GooglePlay", 0, "GooglePlay"), golds, 4, new Handler()));
		for (int click = 0; click < 2; click++) {
			list.getAdapter().getView(0, null, list).findViewById(id("item_buy")).performClick();
		}
		// Each of the two clicks sends its own order request.
		assertEquals(asList("65483", "65483"), codes());
	}
}
