/*
 * Stand-in for Google's AdWords conversion tracking SDK (AdWordsConversionReporter), which can't be
 * had here. It sends nothing: it keeps the last reported transaction value for tests to read.
 */
package com.google.ads.conversiontracking;

import android.content.Context;

public class AdWordsConversionReporter {
	/** The value of the last report, or null before any. */
	public static volatile String lastValue;

	public static void reportWithConversionId(Context context, String conversionId, String label,
			String value, boolean repeatable) {
		lastValue = value;
	}
}
