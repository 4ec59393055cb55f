/*
 * Opens the game's shop under Robolectric and records what it shows. It loads the engine library,
 * starts a local PlatformServer and points Xinyd's login address and user at it, all before
 * PurchaseActivity is built. It then prints the rows of two of the shop's lists and writes a PNG
 * of the screen to target/shop.png.
 */
package com.eldero.zpoc;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravalio.platform.android.PurchaseActivity;
import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.model.User;
import com.bravalio.platform.server.PlatformServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start here, with Robolectric as the host device: does what the game does before
 * it opens its shop, opens the shop, prints what it shows and saves a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopStart {
	@Test
	public void start() throws Exception {
		// The engine's native side, as the game loads it before anything reports to it.
		System.load(System.getProperty("engine.library"));
		PlatformServer server = new PlatformServer();
		// start() binds a free loopback port, so the address changes on each run and has to be
		// taken from its return value.
		Xinyd.LOGIN_URL = server.start();
		Xinyd.XYD_USER_ENTITY = new User("1001");
		Xinyd.tp_on = true;
		System.out.println("Platform server stand-in at " + Xinyd.LOGIN_URL);

		PurchaseActivity shop = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		// Idling the main looper runs whatever the activity posted to the main thread, so that
		// work is done before its lists are read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView payments = (ListView) shop.findViewById(id(shop, "payments"));
		System.out.println("Payment methods:");
		print(payments, "pay_name");
		System.out.println("Rows of the page shown:");
		print((ListView) shop.findViewById(id(shop, "purchase_items")), "total_amount");

		View screen = shop.getWindow().getDecorView();
		// The decor view is measured and laid out by hand at exactly 800 by 480, so that draw
		// fills a bitmap of the same size.
		screen.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 800, 480);
		Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		String png = System.getProperty("user.dir") + "/target/shop.png";
		// FileOutputStream throws if the target folder does not exist; PNG is lossless, so the
		// quality argument of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to " + png);
		server.stop();
	}

	/**
	 * Builds each row with getView and no recycled view. It prints the text of the child whose id
	 * is named by text, or else the first line of the row's own text. A child Button with id
	 * item_buy adds its label in brackets.
	 */
	private static void print(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView name = (TextView) row.findViewById(id(list, text));
			Button buy = (Button) row.findViewById(id(list, "item_buy"));
			System.out.println("  " + (name != null ? name.getText() : ((TextView) row).getText().toString().trim().split("\n")[0])
					+ (buy != null ? "  [" + buy.getText() + "]" : ""));
		}
	}

	/**
	 * Looks the id up by name in the resources of Xinyd.PACKAGE_NAME, taking the context from a
	 * View or using owner itself as the Context. getIdentifier returns 0 when no such id exists.
	 */
	private static int id(Object owner, String name) {
		android.content.Context context = owner instanceof View ? ((View) owner).getContext() : (android.content.Context) owner;
		return context.getResources().getIdentifier(name, "id", Xinyd.PACKAGE_NAME);
	}
}
