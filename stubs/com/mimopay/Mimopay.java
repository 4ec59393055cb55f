package com.mimopay;

public class Mimopay {
	public void executeATMs(String channel) {
	}

	public void executeUPointAirtime() {
	}
}
