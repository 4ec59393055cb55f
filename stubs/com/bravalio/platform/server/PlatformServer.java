/*
 * Stand-in for the platform's server (Xinyd.LOGIN_URL), which can't be had here. It runs on a
 * loopback port and answers the requests the payment module makes: orders (65483), the Google Play
 * check (65489) and credits (65487, 65479). Nothing is ever paid here.
 */
package com.bravalio.platform.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer {
	public static final int ORDER = 65483;
	public static final int GOOGLE_CHECK = 65489;
	public static final int GOOGLE_CREDIT = 65487;
	public static final int CREDIT = 65479;

	private static final Map<String, Double> EXCHANGE = new HashMap<String, Double>();
	static {
		String[] names = {"TWD", "USD", "MYR", "SGD", "INR", "PHP", "IDR", "THB", "AUD", "VND", "HKD", "MOP"};
		double[] rupiah = {480, 15000, 3300, 11000, 180, 270, 1, 420, 10000, 0.6, 1900, 1850};
		for (int i = 0; i < names.length; i++) {
			EXCHANGE.put(names[i], rupiah[i]);
		}
	}

	private HttpServer server;
	private String url;
	private final Set<String> orders = Collections.synchronizedSet(new HashSet<String>());
	private final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private int next = 1;

	/** Starts on a free loopback port and returns the address to set as Xinyd.LOGIN_URL. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		return url;
	}

	public void stop() {
		server.stop(0);
	}

	/** Every request received, as its form fields (with "code"), oldest first. */
	public List<Map<String, String>> requests() {
		return requests;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String reply;
		int status = 200;
		String type = "application/json";
		if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/pay/")) {
			String sn = path.substring(5);
			type = "text/html";
			if (orders.contains(sn)) {
				reply = "<html><body><h3>Payment for order " + sn + "</h3><p>Not paid.</p></body></html>";
			} else {
				status = 404;
				reply = "<html><body>No such order</body></html>";
			}
		} else {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> params = parse(body);
			requests.add(params);
			reply = answer(params).toString();
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private JSONObject answer(Map<String, String> p) {
		JSONObject reply = new JSONObject();
		try {
			int code = Integer.parseInt(p.get("code"));
			if (code == ORDER) {
				return order(p);
			} else if (code == GOOGLE_CHECK || code == GOOGLE_CREDIT || code == CREDIT) {
				boolean known = p.get("order_sn") != null && orders.contains(p.get("order_sn"));
				reply.put("error_code", known ? 0 : 4);
				reply.put("msg", known ? "ok" : "unknown order");
			} else {
				reply.put("error_code", 9);
				reply.put("msg", "unknown request");
			}
		} catch (RuntimeException | JSONException e) {
			try {
				reply.put("error_code", 8);
				reply.put("msg", "bad request");
			} catch (JSONException never) {
			}
		}
		return reply;
	}

	private JSONObject order(Map<String, String> p) throws JSONException {
		JSONObject reply = new JSONObject();
		Integer.parseInt(p.get("server_id"));
		Integer.parseInt(p.get("pay_type_id"));
		Integer.parseInt(p.get("method_id"));
		Double.parseDouble(p.get("pay_amount"));
		Double rate = EXCHANGE.get(p.get("currency_name"));
		// An order names the user it credits; a card top-up credits the card's holder.
		String user = p.containsKey("card_number") ? p.get("card_number") : p.get("user_id");
		if (rate == null || user == null || user.isEmpty()) {
			reply.put("error_code", rate == null ? 2 : 3);
			reply.put("msg", rate == null ? "unknown currency" : "not logged in");
			return reply;
		}
		String sn;
		synchronized (this) {
			sn = String.format("%d%06d", System.currentTimeMillis() / 1000, next++);
		}
		orders.add(sn);
		reply.put("error_code", 0);
		reply.put("order_sn", sn);
		reply.put("exchange", rate);
		if ("1".equals(p.get("need_initial"))) {
			String card = p.get("card_number");
			if (card != null) {
				reply.put("initial_res", new JSONObject().put("msg",
						"Card " + card + " was not accepted for order " + sn).toString());
			} else {
				reply.put("initial_res", url + "pay/" + sn);
			}
		}
		return reply;
	}

	private static Map<String, String> parse(String body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
