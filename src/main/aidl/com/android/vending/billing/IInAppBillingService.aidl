package com.android.vending.billing;


interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type);
}
