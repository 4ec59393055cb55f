package com.bravalio.platform.android.model;

/**
 * An order created on the platform server, kept on the device until it is credited.
 */
public class Order {
	private String user_id;
	private double exchange;
	private String order_sn;
	private double amount;

	public Order(String user_id, double exchange, String order_sn, double amount) {
		this.user_id = user_id;
		this.exchange = exchange;
		this.order_sn = order_sn;
		this.amount = amount;
	}

	public String getUser_id() {
		return user_id;
	}

	public double getExchange() {
		return exchange;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public double getAmount() {
		return amount;
	}
}
