/*
 * Before each test, this starts a new PlatformServer, points Xinyd.LOGIN_URL at it and resets the
 * static Xinyd fields that tests change. A later test therefore does not inherit an earlier test's
 * user, switch or listener. stopServer ends the server afterwards. The helpers drive the shop
 * through its views by resource name and read toasts and dialogs through Robolectric shadows.
 * Asynchronous work is awaited with until, which polls and idles the main looper.
 */
package com.bravalio.platform.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.bravalio.platform.android.model.User;
import com.bravalio.platform.server.PlatformServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Opens the shop as the game does: the platform server stand-in on loopback, a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected PlatformServer server;
	protected PurchaseActivity shop;
	protected BillingServiceStandIn billing;
	/**
	 * The code last passed to the purchase listener that installBilling sets. JUnit creates a new
	 * instance for each test, so it starts as null.
	 */
	protected Integer heard;

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer();
		// start returns the base URL that the shop and the tests build request URLs from.
		Xinyd.LOGIN_URL = server.start();
		Xinyd.XYD_USER_ENTITY = new User("1001");
		Xinyd.tp_on = true;
		Xinyd.XYD_PURCHASE_LISTENER = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected PurchaseActivity openShop() {
		shop = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		// Runs the work the activity posted while starting, so its views are filled before a test
		// reads them.
		idle();
		return shop;
	}

	/** Shows a page by class name, the way PurchaseActivity shows the listed ones. */
	protected Fragment showPage(String name) throws Exception {
		// The name must be a class in the purchases package, otherwise Class.forName throws.
		Fragment page = (Fragment) Class.forName("com.bravalio.platform.android.purchases." + name)
				.newInstance();
		// The "Purchase" tag is the tag that the tests look up to find the shown page.
		shop.getSupportFragmentManager().beginTransaction()
				.replace(id("pay_content"), page, "Purchase").commit();
		idle();
		return page;
	}

	protected ListView rows() {
		return (ListView) shop.findViewById(id("purchase_items"));
	}

	protected Button buyButton(int position) {
		ListView list = rows();
		// Asks the adapter for a new row view, not the one on screen, so a click goes through the
		// listeners the adapter attaches.
		return (Button) list.getAdapter().getView(position, null, list).findViewById(id("item_buy"));
	}

	protected void buy(int position) {
		buyButton(position).performClick();
		idle();
	}

	protected int id(String name) {
		// getIdentifier returns 0 when no id has that name.
		return shop.getResources().getIdentifier(name, "id", Xinyd.PACKAGE_NAME);
	}

	protected static String tip(String key) {
		// Tips are looked up in the current Xinyd.LANG; a missing key gives null.
		return Constant.tips.get(Xinyd.LANG).get(key);
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String lastDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert dialog has been shown.
		return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Puts the billing service stand-in on the device, as Google Play would be. */
	protected void installBilling() {
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ComponentName c = new ComponentName("com.android.vending", "BillingService");
		shadowOf(app().getPackageManager()).addServiceIfNotPresent(c);
		// Registers a service for the billing bind action, so that the shop's bind intent
		// resolves.
		shadowOf(app().getPackageManager()).addIntentFilterForService(c, new IntentFilter(bind.getAction()));
		billing = Robolectric.setupService(BillingServiceStandIn.class);
		// Binding with that intent returns the binder of the billing object, whose own method the
		// tests use to build purchases.
		shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind, c, billing.onBind(bind));
		Xinyd.XYD_PURCHASE_LISTENER = (code, msg) -> heard = code;
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static void until(BooleanSupplier done) throws InterruptedException {
		// Checks up to 250 times, 20 ms apart, which is about 5 seconds, and fails the assertion
		// if the condition is still false.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 250);
			Thread.sleep(20);
			idle();
		}
	}

	/** The request codes the server got, in order. */
	protected List<String> codes() {
		List<String> codes = new ArrayList<String>();
		// Requests are kept in the order they arrived; a request without a code adds null.
		for (Map<String, String> r : server.requests()) {
			codes.add(r.get("code"));
		}
		return codes;
	}

	protected static void idle() {
		// Runs every main-looper task that is due now.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
