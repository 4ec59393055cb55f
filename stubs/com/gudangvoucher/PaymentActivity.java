/*
 * Stand-in for GudangVoucher's payment activity (its billing service), which can't be had here.
 * Started with ORDER_ID and AMOUNT, it answers unpaid: when it closes, its result is
 * RESULT_CANCELED with STATUS and that ORDER_ID. Only a test's call to paid() makes it return
 * RESULT_OK with AMOUNT and REF_NUMBER as well.
 */
package com.gudangvoucher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class PaymentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("Order " + getIntent().getStringExtra("ORDER_ID") + " is not paid");
		setContentView(text);
		setResult(RESULT_CANCELED, answer("UNPAID"));
	}

	/** Reports the order paid, with the reference number refNumber, and closes. */
	public void paid(String refNumber) {
		setResult(RESULT_OK, answer("PAID").putExtra("AMOUNT", getIntent().getStringExtra("AMOUNT"))
				.putExtra("REF_NUMBER", refNumber));
		finish();
	}

	private Intent answer(String status) {
		return new Intent().putExtra("STATUS", status)
				.putExtra("ORDER_ID", getIntent().getStringExtra("ORDER_ID"));
	}
}
