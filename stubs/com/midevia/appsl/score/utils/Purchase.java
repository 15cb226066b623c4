// Stand-in for Google Play in-app billing (the IabHelper sample classes): a paid purchase of a SKU.
package com.midevia.appsl.score.utils;

public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + "}";
    }
}
