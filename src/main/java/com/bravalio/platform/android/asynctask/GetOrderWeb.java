package com.bravalio.platform.android.asynctask;

import android.content.Context;

/** Made by the adapters before each order. */
public class GetOrderWeb {
	private Context context;

	public GetOrderWeb(Context context) {
		this.context = context;
	}
}
