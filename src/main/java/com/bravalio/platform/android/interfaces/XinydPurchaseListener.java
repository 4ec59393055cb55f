package com.bravalio.platform.android.interfaces;

/** The game's listener for the end of a purchase: code 0 is success. */
public interface XinydPurchaseListener {
	void onComplete(int code, String message);
}
