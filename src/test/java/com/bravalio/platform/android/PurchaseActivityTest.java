/*
 * Checks the shop screen under Robolectric. This covers the listed payment methods with their
 * names and logos, the third-party switch that hides every method but GooglePlay, and the page and
 * rows each method shows. It also covers the GameOn flow that sends a card number and shows the
 * server's reply.
 */
package com.bravalio.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zpoc.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class PurchaseActivityTest extends ShopTestBase {
	/**
	 * The payment methods in their expected list order.
	 */
	private static final String[] NAMES = {"GooglePlay", "UniPin", "Indosat", "Voucher-Pulsa",
			"TelkomselUpoint", "ATM-BERSAMA", "GudangVoucher", "Smartfren-Sevelin", "BCA-ATM"};

	@Test
	public void opensWithTheListedMethodsTheFirstPageAndCloses() {
		openShop();
		ListView payments = (ListView) shop.findViewById(id("payments"));
		assertEquals(NAMES.length, payments.getAdapter().getCount());
		for (int i = 0; i < NAMES.length; i++) {
			TextView name = (TextView) payments.getAdapter().getView(i, null, payments).findViewById(id("pay_name"));
			assertEquals(NAMES[i], name.getText().toString());
		}
		// Position 3, Voucher-Pulsa, must show the xl_logo drawable.
		ImageView logo = (ImageView) payments.getAdapter().getView(3, null, payments).findViewById(id("pay_logo"));
		assertEquals(R.drawable.xl_logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(tip("billingType"), ((TextView) shop.findViewById(id("tv_purchase_type"))).getText().toString());
		assertEquals(tip("productYuanbao"), ((TextView) shop.findViewById(id("buy_tongqian"))).getText().toString());
		assertEquals("GooglePlay", page());
		// The first page, GooglePlay, has three rows.
		assertEquals(3, rows().getAdapter().getCount());

		shop.findViewById(id("purchase_close")).performClick();
		// The close button finishes the activity.
		assertTrue(shop.isFinishing());
	}

	@Test
	public void withoutTheThirdPartySwitchOnlyGooglePlayIsListed() {
		Intent off = new Intent().putExtra("is_on", false);
		shop = Robolectric.buildActivity(PurchaseActivity.class, off).setup().get();
		ListView payments = (ListView) shop.findViewById(id("payments"));
		assertEquals(1, payments.getAdapter().getCount());
		// Clearing the global switch hides the third-party methods even without an extra.
		// ShopTestBase sets the switch back to true before each test.
		Xinyd.tp_on = false;
		shop = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		assertEquals(1, ((ListView) shop.findViewById(id("payments"))).getAdapter().getCount());
	}

	@Test
	public void aClickOnEachMethodShowsItsPageAndRows() {
		openShop();
		// Fragment class names, which differ from the names shown in the list.
		String[] pages = {"GooglePlay", "UniPin", "CodaPay", "VoucherPulsa", "Upoint", "Bersama", "GV", "SmartSevelin", "BcaATM"};
		// Row counts per page, in the same order as pages.
		int[] counts = {3, 7, 11, 7, 8, 10, 7, 7, 10};
		String[] firstBuy = {"USD1", "IDR10,000", "IDR10,000", "IDR10,000", "IDR5,000", "IDR50,000", "IDR10,000", "IDR5,000", "IDR50,000"};
		ListView payments = (ListView) shop.findViewById(id("payments"));
		// Clicks from last to first, so each click changes the shown page and the last one returns
		// to GooglePlay.
		for (int i = pages.length - 1; i >= 0; i--) {
			payments.performItemClick(payments.getAdapter().getView(i, null, payments), i, 0);
			idle();
			assertEquals(pages[i], page());
			assertEquals(pages[i], counts[i], rows().getAdapter().getCount());
			assertEquals(pages[i], firstBuy[i], buyButton(0).getText().toString());
			TextView basic = (TextView) rows().getAdapter().getView(0, null, rows()).findViewById(id("detail_info"));
			assertTrue(basic.getText().toString().endsWith(tip("productDiamond")));
			// The basic amount in the first row is drawn struck through.
			assertTrue((basic.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		}
	}

	@Test
	public void gameOnSendsTheCardNumberAndShowsTheServersMessage() throws Exception {
		openShop();
		showPage("GameOn");
		buy(0);
		enterCard("");
		// An empty card number is refused on the device with a toast.
		assertEquals("can not empty", lastToast());

		buy(1);
		enterCard("8812345");
		// The first recorded request comes from the second buy, so the empty entry sent nothing.
		assertEquals("8812345", server.requests().get(0).get("card_number"));
		assertEquals("65483", server.requests().get(0).get("code"));
		assertTrue(lastDialogMessage().startsWith("Card 8812345 was not accepted for order "));
	}

	private void enterCard(String number) {
		// Fills the newest alert dialog's input field with the number and presses its positive
		// button.
		android.app.AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(input).getView()).setText(number);
		input.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private String page() {
		// The shown page is the fragment tagged "Purchase", identified by its class's simple name.
		return shop.getSupportFragmentManager().findFragmentByTag("Purchase").getClass().getSimpleName();
	}
}
