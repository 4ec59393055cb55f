package com.bravalio.platform.android.model;

/** An amount package of a payment page. */
public class Pay_amount {
}
