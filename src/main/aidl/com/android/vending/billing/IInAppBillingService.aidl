package com.android.vending.billing;

import android.os.Bundle;

/**
 * Google Play's in-app billing service, as IabHelper calls it. Each answer carries RESPONSE_CODE
 * (0 is OK); the Bundles hold the purchases (getPurchases) or the buy intent (getBuyIntent).
 */
interface IInAppBillingService {
    int isBillingSupported(int apiVersion, String packageName, String type);

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload);

    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken);

    int consumePurchase(int apiVersion, String packageName, String purchaseToken);
}
