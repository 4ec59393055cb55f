package com.bravalio.platform.android;

import com.bravalio.platform.android.interfaces.XinydPurchaseListener;
import com.bravalio.platform.android.model.User;
import com.bravalio.platform.android.util.XinydUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings the game sets before it opens the shop. LOGIN_URL names the platform server and
 * has no default.
 */
public class Xinyd {
	/** Request code of an order on the platform server. */
	public static final int ORDER_REQUEST = 65483;

	public static String PACKAGE_NAME = "com.eldero.zpoc";
	public static String FIXED_PACKAGE_NAME = "com.eldero.zpoc";
	// A key of Constant.tips.
	public static String LANG = "indo";
	public static boolean tp_on = false;
	public static boolean DEBUG_MODE = false;
	public static String APP_ID = "";
	public static String IMEI = "";
	public static int SERVER_ID = 1;
	public static int channel_id = 0;
	public static String LOGIN_URL;
	public static XinydPurchaseListener XYD_PURCHASE_LISTENER;
	public static User XYD_USER_ENTITY;

	/**
	 * Creates an order on the platform server and returns the reply's text. Throws IOException
	 * when the server can't be reached.
	 */
	public static String get_order_web(int server_id, int pay_type_id, int method_id, double amount,
			String currency_name, int need_initial, int channel_id, int item_type, int total)
			throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("server_id", String.valueOf(server_id));
		params.put("pay_type_id", String.valueOf(pay_type_id));
		params.put("method_id", String.valueOf(method_id));
		params.put("pay_amount", String.valueOf(amount));
		params.put("currency_name", currency_name);
		params.put("need_initial", String.valueOf(need_initial));
		params.put("sdk_id", String.valueOf(2));
		params.put("channel_id", String.valueOf(channel_id));
		params.put("item_type", String.valueOf(item_type));
		params.put("total", String.valueOf(total));
		params.put("app_id", APP_ID);
		params.put("device_id", IMEI);
		if (XYD_USER_ENTITY != null) {
			params.put("user_id", XYD_USER_ENTITY.getUser_id());
		}
		return XinydUtil.makeRequest(LOGIN_URL, params, ORDER_REQUEST);
	}
}
