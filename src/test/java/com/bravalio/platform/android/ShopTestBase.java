package com.bravalio.platform.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalio.platform.android.model.User;
import com.bravalio.platform.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Opens the shop as the game does: the platform server stand-in on loopback, a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
	protected PlatformServer server;
	protected PurchaseActivity shop;

	@Before
	public void startServer() throws Exception {
		server = new PlatformServer();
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
		idle();
		return shop;
	}

	/** Shows a page by class name, the way PurchaseActivity shows the listed ones. */
	protected Fragment showPage(String name) throws Exception {
		Fragment page = (Fragment) Class.forName("com.bravalio.platform.android.purchases." + name)
				.newInstance();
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
		return (Button) list.getAdapter().getView(position, null, list).findViewById(id("item_buy"));
	}

	protected void buy(int position) {
		buyButton(position).performClick();
		idle();
	}

	protected int id(String name) {
		return shop.getResources().getIdentifier(name, "id", Xinyd.PACKAGE_NAME);
	}

	protected static String tip(String key) {
		return Constant.tips.get(Xinyd.LANG).get(key);
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String lastDialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
