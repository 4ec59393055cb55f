package com.bravalio.platform.android.googleplayv3;

public class IabResult {
	public boolean isSuccess() {
		return false;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
