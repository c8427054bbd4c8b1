// Stand-in for the billing library's SkuDetails (a billing service that can't be had here).
package com.anjlab.android.iab.v3;

public class SkuDetails {
    public final String priceText;

    SkuDetails(String priceText) {
        this.priceText = priceText;
    }
}
