/*
 * Checks the payment pages that pay inside a web view. A buy sends an order with pay_type_id,
 * method_id, need_initial and pay_amount. It then replaces the page with a UniPinWebView that
 * loads LOGIN_URL plus "pay/" and the order number, and stores the order on the device. A refused
 * or failed order shows its tip and leaves the page in place.
 */
package com.bravalio.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.bravalio.platform.android.model.Gold;
import com.bravalio.platform.android.model.Order;
import com.bravalio.platform.android.purchases.UniPinWebView;
import com.bravalio.platform.android.util.XinydUtil;

import java.util.Map;

import org.junit.Test;

public class WebPaymentTest extends ShopTestBase {
	@Test
	public void uniPinRowsOpenTheServersPageOfTheirOrder() throws Exception {
		openShop();
		for (int row : new int[] {0, 3}) {
			ListView payments = (ListView) shop.findViewById(id("payments"));
			// Position 1 in the payments list is UniPin.
			payments.performItemClick(payments.getAdapter().getView(1, null, payments), 1, 0);
			idle();
			WebView web = paysOnItsPage(row, "1", "1");
			// A followed link stays in the page.
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Xinyd.LOGIN_URL + "next");
			assertEquals(Xinyd.LOGIN_URL + "next", shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void webPagesOrderWithTheirOwnIds() throws Exception {
		openShop();
		// Each entry is a page name, its pay type and its method id; Indomog and MOGPlay share the
		// same ids.
		String[][] pages = {{"Indomog", "17", "2"}, {"MOGPlay", "17", "2"}, {"MolPin", "7", "3"},
				{"MolWallet", "7", "1"}, {"PayPal", "2", "1"}};
		for (String[] page : pages) {
			showPage(page[0]);
			paysOnItsPage(0, page[1], page[2]);
			// The buy replaced the page with its web view, so the page is shown again to reach its
			// rows.
			showPage(page[0]);
			paysOnItsPage(rows().getAdapter().getCount() - 1, page[1], page[2]);
		}
	}

	@Test
	public void refusedOrUnreachableOrderTipsAndStays() throws Exception {
		openShop();
		String[] pages = {"UniPin", "MolPin"};
		Xinyd.XYD_USER_ENTITY = null;
		for (String name : pages) {
			buyFails(name, "initial_order_failed");
		}
		Xinyd.XYD_USER_ENTITY = new com.bravalio.platform.android.model.User("1001");
		server.stop();
		for (String name : pages) {
			buyFails(name, "networkError");
		}
	}

	private void buyFails(String name, String tip) throws Exception {
		Fragment page = showPage(name);
		buy(1);
		assertEquals(tip(tip), lastToast());
		// The same fragment is still shown, so a failed order never opens the web page.
		assertSame(page, shop.getSupportFragmentManager().findFragmentByTag("Purchase"));
	}

	/** Buys the row, then checks the order sent, the page shown and the order stored. */
	private WebView paysOnItsPage(int row, String payType, String methodId) throws Exception {
		double amount = ((Gold) rows().getAdapter().getItem(row)).getAmount();
		// The next request the server records belongs to this buy.
		int sent = server.requests().size();
		buy(row);
		Map<String, String> order = server.requests().get(sent);
		// For example, pay type 17, method 2 and amount 0.99 must read "17/2/1/0.99".
		assertEquals(payType + "/" + methodId + "/1/" + amount, order.get("pay_type_id") + "/"
				+ order.get("method_id") + "/" + order.get("need_initial") + "/" + order.get("pay_amount"));
		UniPinWebView page = (UniPinWebView) shop.getSupportFragmentManager().findFragmentByTag("Purchase");
		// support-v4 wraps a page's view in a frame.
		WebView web = (WebView) ((ViewGroup) page.getView()).getChildAt(0);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Xinyd.LOGIN_URL + "pay/"));
		// Adding 4 skips "pay/", so LOGIN_URL plus "pay/AB12" yields AB12.
		String sn = url.substring(Xinyd.LOGIN_URL.length() + 4);
		Order stored = null;
		// Polls for up to about 2 seconds, 100 times at 20 ms intervals.
		for (int i = 0; i < 100 && stored == null; i++) {
			Thread.sleep(20);
			stored = XinydUtil.get_order_by_sn(shop, sn);
		}
		assertNotNull(sn, stored);
		assertEquals(amount, stored.getAmount(), 0);
		return web;
	}
}
