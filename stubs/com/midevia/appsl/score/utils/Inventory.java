// Stand-in for Google Play in-app billing (the IabHelper sample classes): the purchases the user owns.
package com.midevia.appsl.score.utils;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /** The owned purchase of the SKU, or null. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
