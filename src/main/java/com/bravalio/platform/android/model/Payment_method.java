package com.bravalio.platform.android.model;

/**
 * A payment method: its ids on the platform server, the name shown in the list (point_form) and
 * the class of its page in the purchases package (method_name).
 */
public class Payment_method {
	private int pay_type_id;
	private int pay_method_id;
	private String point_form;
	private int flag;
	private String method_name;

	public Payment_method(int pay_type_id, int pay_method_id, String point_form, int flag,
			String method_name) {
		this.pay_type_id = pay_type_id;
		this.pay_method_id = pay_method_id;
		this.point_form = point_form;
		this.flag = flag;
		this.method_name = method_name;
	}

	public int getPay_type_id() {
		return pay_type_id;
	}

	public int getPay_method_id() {
		return pay_method_id;
	}

	public String getPoint_form() {
		return point_form;
	}

	public String getMethod_name() {
		return method_name;
	}
}
