// Stand-in for Google Play billing's Purchase (a service not rebuilt here): one owned product.
package com.android.billingclient.api;

import c.a.a.a.g;

import java.util.List;

public class Purchase {
    public final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public static class PurchasesResult {
        public final List<Purchase> a;
        public final g b;

        public PurchasesResult(g result, List<Purchase> purchases) {
            this.b = result;
            this.a = purchases;
        }
    }
}
