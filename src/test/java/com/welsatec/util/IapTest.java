/*
 * Exercises the Iap singleton's billing flow under Robolectric. Each test sets product ids and a
 * callback; InitBillData then starts billing, and DoBilling starts a purchase activity whose
 * result is fed back through onActivityResult. Callback calls are queued as strings and read with
 * a timeout because init reports from another thread. Prices and paid products are placed on
 * BillingProcessor before init, and a Play Store package must be installed for billing to become
 * ready.
 */
package com.welsatec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IapTest {
    private Activity activity;
    // "name status data", as the callback was called; "init" comes from Iap's own thread.
    private final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // gems and coins are the products whose prices init loads; a fresh mutable list is passed
        // each time.
        Iap.inst.setPids(new ArrayList<String>(Arrays.asList("gems", "coins")));
        Iap.inst.setCallback((name, status, data) -> calls.add(name + " " + status + " " + data));
    }

    private void installStore() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
    }

    private void initBilling() throws InterruptedException {
        Iap.inst.InitBillData(activity, "license-key");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextCall() throws InterruptedException {
        // Waits up to five seconds and returns null on timeout, so a missing callback fails the
        // equality check instead of hanging.
        return calls.poll(5, TimeUnit.SECONDS);
    }

    private int buy(String productId) {
        Iap.inst.DoBilling(productId, "tag");
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        // The purchase's own result is expected to return false. An unrelated code, or any code
        // after onDestroy, returns true.
        assertFalse(Iap.inst.onActivityResult(purchase.requestCode, Activity.RESULT_OK, null));
        return purchase.requestCode;
    }

    @Test
    public void pricesLoadAndPaidProductIsBought() throws Exception {
        installStore();
        BillingProcessor.prices.put("gems", "$0.99");
        BillingProcessor.paid.add("gems");
        initBilling();
        // Status 0 with null data marks a successful init.
        assertEquals("init 0 null", nextCall());
        assertEquals("$0.99", Iap.inst.GetIAPLocalInfo("gems"));
        // coins has no price set, so its local info is the empty string.
        assertEquals("", Iap.inst.GetIAPLocalInfo("coins"));

        buy("gems");
        String bought = nextCall();
        // A successful buy carries JSON whose pdata is itself a JSON string naming the product,
        // plus a non-empty sign.
        assertTrue(bought, bought.startsWith("buy 0 "));
        JSONObject json = new JSONObject(bought.substring("buy 0 ".length()));
        assertEquals("gems", new JSONObject(json.getString("pdata")).getString("productId"));
        assertFalse(json.getString("sign").isEmpty());

        int requestCode = buy("coins");
        // coins was not marked paid, so its purchase reports status 2 with the product id as data.
        assertEquals("buy 2 coins", nextCall());
        assertTrue(Iap.inst.onActivityResult(7, Activity.RESULT_OK, null));

        // After onDestroy, billing takes no result, not even for a purchase it started.
        Iap.inst.DoBilling("gems", "tag");
        Iap.inst.onDestroy();
        assertTrue(Iap.inst.onActivityResult(requestCode, Activity.RESULT_OK, null));
        // No callback arrived, either for the pending purchase or for the late result.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void buyingBeforeBillingIsReadyFails() throws Exception {
        // Without the Play Store package, billing never gets ready and the purchase is refused
        // with one toast.
        initBilling();
        Iap.inst.DoBilling("gems", "tag");
        assertEquals(1, ShadowToast.shownToastCount());

        installStore();
        Iap.inst.InitBillData(activity, "license-key");
        Iap.inst.DoBilling("gems", "tag");
        // The second attempt comes right after the new init and shows no new toast, yet it is
        // still reported as a failure.
        assertEquals(1, ShadowToast.shownToastCount());
        // The store's absence reaches the handler as a billing error, without a product yet.
        assertEquals(Arrays.asList("buy 2 null", "buy 1 gems", "buy 1 gems"), new ArrayList<String>(calls));
    }

    @Test
    public void nullProductListFailsInit() throws Exception {
        installStore();
        // A null product list makes init report status 1 instead of 0.
        Iap.inst.setPids(null);
        initBilling();
        assertEquals("init 1 null", nextCall());
    }
}
