package com.codapayments.sdk.model;

public class PayResult {
}
