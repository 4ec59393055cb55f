/* Stand-in for the Coda Payments SDK's result handler (see CodaSDK). */
package com.codapayments.sdk.interfaces;

import com.codapayments.sdk.model.PayResult;

public interface PaymentResultHandler {
	void handleResult(PayResult result);

	void handleClose(PayResult result);
}
