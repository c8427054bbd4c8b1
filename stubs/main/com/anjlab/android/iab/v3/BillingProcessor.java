// Stand-in for the billing library's BillingProcessor (a billing service that can't be had here):
// billing is there when the Play Store (com.android.vending) is installed; prices come from
// prices, which only a test fills; a purchase is unpaid unless a test put its id in paid.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BillingProcessor {
    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public static final Map<String, String> prices = new HashMap<String, String>();
    public static final Set<String> paid = new HashSet<String>();
    private static final Set<String> owned = new HashSet<String>();

    private final Context context;
    private IBillingHandler handler;
    private String purchasing;

    /**
     * The license key is ignored here; the library keeps it to verify purchase signatures.
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static boolean isIabServiceAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void initialize() {
        final boolean available = isIabServiceAvailable(context);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (available) {
                handler.onBillingInitialized();
            } else {
                handler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
            }
        });
    }

    public SkuDetails getPurchaseListingDetails(String productId) {
        String priceText = prices.get(productId);
        return priceText == null ? null : new SkuDetails(priceText);
    }

    public boolean purchase(Activity activity, String productId) {
        purchasing = productId;
        activity.startActivityForResult(new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending").putExtra("productId", productId), PURCHASE_FLOW_REQUEST_CODE);
        return true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE || handler == null || purchasing == null) {
            return false;
        }
        String productId = purchasing;
        purchasing = null;
        // The result intent's data is never read here, while the library takes the purchase data
        // and signature from it.
        if (resultCode != Activity.RESULT_OK || !paid.contains(productId)) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            return true;
        }
        try {
            String json = new JSONObject().put("productId", productId)
                    .put("packageName", context.getPackageName())
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).toString();
            // The signature is a SHA-256 digest of this JSON, not the RSA signature Google Play
            // returns, so no license key could verify it.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            owned.add(productId);
            handler.onProductPurchased(productId, new TransactionDetails(
                    new PurchaseInfo(json, Base64.encodeToString(digest, Base64.NO_WRAP))));
        } catch (JSONException | NoSuchAlgorithmException e) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, e);
        }
        return true;
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public boolean consumePurchase(String productId) {
        return owned.remove(productId);
    }

    public void release() {
        handler = null;
        purchasing = null;
    }
}
