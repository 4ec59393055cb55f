/*
 * Is told which payment method was changed to, as method.
 */
package com.bravalio.platform.android.interfaces;

import com.bravalio.platform.android.model.Payment_method;

public interface PayMethodChange {
	void onMethodChanged(Payment_method method);
}
