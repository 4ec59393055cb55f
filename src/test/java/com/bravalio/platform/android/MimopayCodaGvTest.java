/*
 * Checks the pages that pay through Mimopay, Coda and GudangVoucher. On each of these pages, a buy
 * must create an order on the test PlatformServer, store it on the device and pass its number to
 * the payment library. clearPayments empties the recorded Mimopay starts and Coda payments before
 * each test, so that counts such as the twelve starts cover only that test. The open, known and
 * stored helpers find a page, ask the server about an order number and wait for the local copy of
 * an order.
 */
package com.bravalio.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Order;
import com.bravalio.platform.android.model.Payment_method;
import com.bravalio.platform.android.util.XinydUtil;
import com.codapayments.sdk.CodaSDK;
import com.codapayments.sdk.model.PayInfo;
import com.gudangvoucher.PaymentActivity;
import com.mimopay.Mimopay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MimopayCodaGvTest extends ShopTestBase {
	@Before
	public void clearPayments() {
		Mimopay.started().clear();
		CodaSDK.payments().clear();
	}

	@Test
	public void mimopayPagesStartTheirChannelWithTheNewOrder() throws Exception {
		openShop();
		// Each pair is a page name and the channel Mimopay must receive. Easy2Pay uses the same
		// channel as ATM-BERSAMA.
		String[][] pages = {{"BCA-ATM", "atm_bca"}, {"ATM-BERSAMA", "atm_bersama"},
				{"TelkomselUpoint", "upoint_airtime"}, {"Voucher-Pulsa", "xl_airtime"},
				{"Smartfren-Sevelin", "smartfren_airtime"}, {"Easy2Pay", "atm_bersama"}};
		for (String[] page : pages) {
			open(page[0]);
			for (int row = 0; row < 2; row++) {
				buy(row);
				// The total sent with the order must equal the total of the clicked row.
				assertEquals(String.valueOf(((Gold) rows().getAdapter().getItem(row)).getTotal()),
						lastRequest().get("total"));
				// The newest start belongs to the buy that was just made.
				Mimopay pay = Mimopay.started().get(Mimopay.started().size() - 1);
				assertEquals(page[0], page[1], pay.getChannel());
				assertTrue(page[0], known(pay.getOrderId()));
			}
		}
		// Six pages with two rows each give twelve starts.
		assertEquals(12, Mimopay.started().size());
	}

	@Test
	public void refusedOrUnreachableOrderGivesItsTipAndStartsNoPayment() throws Exception {
		openShop();
		String[] pages = {"BCA-ATM", "ATM-BERSAMA", "TelkomselUpoint", "Voucher-Pulsa",
				"Smartfren-Sevelin", "Easy2Pay", "Indosat", "GudangVoucher"};
		// first refused (no user logged in), then unreachable
		Xinyd.XYD_USER_ENTITY = null;
		// The refused case runs first, while the server is still up. The server is stopped only
		// for the network-error case.
		for (String tip : new String[] {"initial_order_failed", "networkError"}) {
			if (tip.equals("networkError")) {
				server.stop();
			}
			for (String page : pages) {
				open(page);
				// Clears the toast so that each page is checked against its own toast.
				ShadowToast.reset();
				buy(1);
				assertEquals(page, tip(tip), lastToast());
			}
		}
		assertTrue(Mimopay.started().isEmpty());
		assertTrue(CodaSDK.payments().isEmpty());
		// No page may start a payment after a failed order.
		assertNull(shadowOf(shop).getNextStartedActivity());
	}

	@Test
	public void indosatPaysTheNewOrderThroughCodaAndCodaPayHearsItUnpaid() throws Exception {
		openShop();
		open("Indosat");
		buy(1);
		PayInfo pay = CodaSDK.payments().get(0);
		// Row 1 on the Indosat page costs 20000, and the order stored on the device has the same
		// amount.
		assertEquals(20000, pay.getItems().get(0).getPrice(), 0);
		assertEquals(20000, stored(pay.getOrderId()).getAmount(), 0);
		assertTrue(known(pay.getOrderId()));
		// The Coda result handler logs the order as unpaid.
		assertEquals("order " + pay.getOrderId() + " unpaid",
				ShadowLog.getLogsForTag("codapay result handleresult fr").get(0).msg);
	}

	@Test
	public void gudangVoucherPaymentIsLoggedWhenCancelledAndCreditedWhenPaid() throws Exception {
		final List<String> heard = new ArrayList<String>();
		// Records each listener call as code followed by message, so a success shows up as
		// "0success".
		Xinyd.XYD_PURCHASE_LISTENER = (code, message) -> heard.add(code + message);
		openShop();
		open("GudangVoucher");
		buy(0);
		// GudangVoucher is started for a result, with the order number in its ORDER_ID extra.
		Intent started = shadowOf(shop).getNextStartedActivityForResult().intent;
		String sn = started.getStringExtra("ORDER_ID");
		assertNotNull(stored(sn));

		PaymentActivity gv = Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
		// Finishing without paying returns a result that the shop logs as unpaid, with no listener
		// call.
		gv.finish();
		shadowOf(shop).receiveResult(started, shadowOf(gv).getResultCode(), shadowOf(gv).getResultIntent());
		assertEquals("UNPAID:" + sn, ShadowLog.getLogsForTag("gv").get(0).msg);
		assertTrue(heard.isEmpty());

		gv = Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
		// A paid result carries the reference REF7, which the credit request sends as tradeseq.
		gv.paid("REF7");
		Intent paid = shadowOf(gv).getResultIntent();
		shadowOf(shop).receiveResult(started, shadowOf(gv).getResultCode(), paid);
		Map<String, String> credit = lastRequest();
		// The credit goes out with code 65479 and the order number.
		assertEquals("65479", credit.get("code"));
		assertEquals(sn, credit.get("order_sn"));
		assertEquals("REF7", credit.get("tradeseq"));
		assertEquals("purchase success", lastToast());
		assertTrue(known(sn));

		ShadowToast.reset();
		// The same paid result, delivered again under request code 401, toasts success and calls
		// the listener a second time.
		shop.onActivityResult(401, Activity.RESULT_OK, paid);
		assertEquals("purchase success", lastToast());
		assertEquals(Collections.nCopies(2, "0success"), heard);
	}

	/** Shows the page listed under that name, or an unlisted page by its class name. */
	private void open(String name) throws Exception {
		ListView payments = (ListView) shop.findViewById(id("payments"));
		for (int i = 0; i < payments.getCount(); i++) {
			// Pages are matched by point form, the name listed in the payments list.
			if (((Payment_method) payments.getAdapter().getItem(i)).getPoint_form().equals(name)) {
				payments.performItemClick(payments.getAdapter().getView(i, null, payments), i, 0);
				idle();
				return;
			}
		}
		// Pages missing from the list are shown by class name, as showPage does.
		showPage(name);
	}

	private Map<String, String> lastRequest() {
		return server.requests().get(server.requests().size() - 1);
	}

	/** Whether the platform server made that order: it credits only its own. */
	private static boolean known(String sn) throws Exception {
		Map<String, String> check = Collections.singletonMap("order_sn", sn);
		// The JSON reply must contain error_code, and 0 counts as known; any other reply throws.
		return new JSONObject(XinydUtil.makeRequest(Xinyd.LOGIN_URL, check, 0xffc7)).getInt("error_code") == 0;
	}

	private Order stored(String sn) throws InterruptedException {
		// Polls up to 50 times at 20 ms intervals, then reads once more, so the result may still
		// be null.
		for (int i = 0; i < 50 && XinydUtil.get_order_by_sn(shop, sn) == null; i++) {
			Thread.sleep(20);
		}
		return XinydUtil.get_order_by_sn(shop, sn);
	}
}
