/*
 * Sends form-encoded POST requests to a server URL and keeps pending orders on the device as JSON
 * strings, keyed by order number. add_order, get_order_by_sn and delete_order_by_ordersn all reach
 * one private SharedPreferences file through orders(). An order written by one of them is
 * therefore read or removed by the others under the same order number. The file also builds a
 * loading dialog that cannot be cancelled, and writes debug logs only while Xinyd.DEBUG_MODE is
 * set.
 */
package com.bravalio.platform.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bravalio.platform.android.Xinyd;
import com.bravalio.platform.android.model.Order;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XinydUtil {
	/**
	 * Name of the preferences file that holds every stored order; changing it would orphan orders
	 * already saved on devices.
	 */
	private static final String ORDERS = "xinyd_orders";

	/**
	 * POSTs params and the request code (as "code") to url, form-encoded, and returns the body.
	 */
	public static String makeRequest(String url, Map<String, String> params, int code)
			throws IOException {
		// "code" always leads the body, and each params entry is appended after it. For example,
		// code 7 with {user_id=1001} gives "code=7&user_id=1001". A params key named "code" would
		// add a second pair rather than replace the first.
		StringBuilder body = new StringBuilder("code=" + code);
		for (Map.Entry<String, String> e : params.entrySet()) {
			body.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=');
			// A null value still sends its key with an empty value, as in "&card_number=".
			if (e.getValue() != null) {
				body.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		}
		// A null url fails with the same exception type as a network error, so callers handle both
		// the same way.
		if (url == null) {
			throw new IOException("no server address");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connecting and reading are each limited to 10 seconds; a stalled server ends in a
			// SocketTimeoutException, which is an IOException.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws an IOException here for HTTP error statuses, so only
			// successful replies are read.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The stream returns -1 at its end, so the loop stops there and collects the whole
			// reply in chunks of up to 4096 bytes.
			for (int n; (n = in.read(buf)) > 0;) {
				reply.write(buf, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is released in both cases.
			conn.disconnect();
		}
	}

	/** Stores the order on the device, under its order number. */
	public static void add_order(Context context, Order order) {
		try {
			JSONObject json = new JSONObject();
			json.put("user_id", order.getUser_id());
			json.put("exchange", order.getExchange());
			json.put("order_sn", order.getOrder_sn());
			json.put("amount", order.getAmount());
			// commit writes synchronously before returning. An order with an existing order number
			// replaces the earlier entry.
			orders(context).edit().putString(order.getOrder_sn(), json.toString()).commit();
		} catch (JSONException e) {
			// A JSON failure is only logged, and nothing is stored for that order.
			Log.e("add_order", e.toString());
		}
	}

	/** The stored order with that number, or null. */
	public static Order get_order_by_sn(Context context, String order_sn) {
		String stored = orders(context).getString(order_sn, null);
		if (stored == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(stored);
			// user_id may be missing and then becomes null. A missing exchange, order_sn or amount
			// throws, which returns null just like an absent order.
			return new Order(json.optString("user_id", null), json.getDouble("exchange"),
					json.getString("order_sn"), json.getDouble("amount"));
		} catch (JSONException e) {
			return null;
		}
	}

	public static void delete_order_by_ordersn(Context context, String order_sn) {
		// Removing an order number that was never stored changes nothing.
		orders(context).edit().remove(order_sn).commit();
	}

	private static SharedPreferences orders(Context context) {
		return context.getSharedPreferences(ORDERS, Context.MODE_PRIVATE);
	}

	/** A dialog with a spinner and the text. */
	public static Dialog createLoadingDialog(Context context, String text) {
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(20, 20, 20, 20);
		layout.addView(new ProgressBar(context));
		TextView message = new TextView(context);
		message.setText(text);
		layout.addView(message);
		Dialog dialog = new Dialog(context);
		// Neither the back key nor a touch outside closes it, so the caller must dismiss it.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		return dialog;
	}

	public static void logd(String tag, String msg) {
		if (Xinyd.DEBUG_MODE) {
			Log.d(tag, msg);
		}
	}
}
