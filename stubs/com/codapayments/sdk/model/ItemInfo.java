package com.codapayments.sdk.model;

public class ItemInfo {
	public ItemInfo(String code, String name, double price, short type) {
	}
}
