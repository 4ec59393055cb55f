/*
 * Shows text briefly in a short-duration Android toast, created and shown at once.
 */
package com.bravalio.platform.android.util;

import android.content.Context;
import android.widget.Toast;

public class XinydToastUtil {
	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
