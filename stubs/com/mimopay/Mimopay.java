/*
 * Stand-in for the Mimopay payment SDK, which can't be had here. It takes the order and the
 * channel a payment is started on and keeps them in started() for tests to see. Nothing is ever
 * paid here: no payment it starts reports back.
 */
package com.mimopay;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mimopay {
	private static final List<Mimopay> started = Collections.synchronizedList(new ArrayList<Mimopay>());

	private final String orderId;
	private String channel;

	/** context is the screen the payment would be shown over; orderId the order it pays. */
	public Mimopay(Context context, String orderId) {
		this.orderId = orderId;
	}

	/** Every payment started, oldest first. */
	public static List<Mimopay> started() {
		return started;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getChannel() {
		return channel;
	}

	public void executeATMs(String channel) {
		start(channel);
	}

	public void executeUPointAirtime() {
		start("upoint_airtime");
	}

	public void executeXLAirtime() {
		start("xl_airtime");
	}

	public void executeSmartfrenAirtime() {
		start("smartfren_airtime");
	}

	private void start(String channel) {
		this.channel = channel;
		started.add(this);
	}
}
