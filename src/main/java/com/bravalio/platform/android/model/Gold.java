package com.bravalio.platform.android.model;

/**
 * One amount row: what is paid (amount in the currency at index currency of
 * Constant.CURRENCY_NAME) and what is got (basic, and total with any bonus).
 */
public class Gold {
	private int pay_type_id;
	private int pay_method_id;
	private int currency;
	private double amount;
	private int basic;
	private int total;
	private int extra;
	private int gift;
	private String product_id;

	public Gold(int pay_type_id, int pay_method_id, int currency, double amount, int basic,
			int total, int extra, int gift) {
		this.pay_type_id = pay_type_id;
		this.pay_method_id = pay_method_id;
		this.currency = currency;
		this.amount = amount;
		this.basic = basic;
		this.total = total;
		this.extra = extra;
		this.gift = gift;
	}

	public Gold(int pay_type_id, int pay_method_id, int currency, double amount, int basic,
			int total, int extra, int gift, String product_id) {
		this(pay_type_id, pay_method_id, currency, amount, basic, total, extra, gift);
		this.product_id = product_id;
	}

	public int getCurrency() {
		return currency;
	}

	public double getAmount() {
		return amount;
	}

	public int getBasic() {
		return basic;
	}

	public int getTotal() {
		return total;
	}

	public String getProduct_id() {
		return product_id;
	}
}
