/*
 * Drives Google Play in-app billing through one shared instance and reports each outcome to a
 * single Callback as a name, a status and a data string. The host calls setPids and setCallback,
 * then InitBillData, which binds the billing service and starts a BillingProcessor. Once billing
 * is ready, a background thread loads price details for each listed product into a map that
 * GetIAPLocalInfo reads. DoBilling starts a purchase, whose result comes back through the host's
 * onActivityResult and then the processor's handler. onDestroy releases both connections.
 */
package com.welsatec.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Iap {
    public int mIAPStatus = 0;         // 0:none,1:purchase ok,2:purchase failed;
    public String mIapStr;
    public String mTag;
    private Activity mInstance;
    private BillingProcessor mBillingP = null;               //Iap类
    private boolean mIAPIsInit = false;
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<String, SkuDetails>(); //产品详情
    private ArrayList<String> productIdList;

    private IInAppBillingService mService = null;

    private ServiceConnection mServiceConn = null;

    private Callback callback;

    public void setPids(ArrayList<String> pids) {
        productIdList = pids;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives "init" with status 0 when prices loaded, or 1 when loading threw. Receives "buy"
     * with status 0 plus a JSON string holding pdata and sign, 1 plus the product id when billing
     * was not initialised, or 2 plus the product id on a billing error.
     */
    public interface Callback {
        void onCall(String name, int status, String data);
    }

    private Iap() {
    }

    public static Iap inst = new Iap();

    /**
     * Returns the store's localized price text, or an empty string when the id is unknown or its
     * details have not loaded yet.
     */
    public String GetIAPLocalInfo(String productId) {
        SkuDetails skuDetails = mSkuDetailsMap.get(productId);
        String priceText = "";
        if (skuDetails != null) {
            priceText = skuDetails.priceText;
        }
        return priceText;
    }

    public void InitBillData(Activity activity, String licenseKey) {
        // A null activity or key returns before anything is bound or created.
        if (activity == null || licenseKey == null) {
            return;
        }
        mInstance = activity;

        // mService is set on connect and cleared on disconnect; onDestroy checks it to decide
        // whether to unbind.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage(activity.getPackageName());
        mInstance.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

        //-------------------------------初始化iap-----------------------------
        mIAPIsInit = false;
        mBillingP = new BillingProcessor(mInstance, licenseKey, new BillingProcessor.IBillingHandler() {

            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // details包括了需要验证的内容
                if (mBillingP.isPurchased(productId)) {
                    // Consuming the owned product lets the same id be bought again.
                    mBillingP.consumePurchase(productId);
                }

                mIAPStatus = 1;

                String signature = details.purchaseInfo.signature;
                String pdata = details.purchaseInfo.responseData;
                SkuDetails skuDetails = mSkuDetailsMap.get(productId);
                JSONObject jsonA = new JSONObject();
                try {
                    jsonA.put("pdata", pdata);
                    jsonA.put("sign", signature);
                } catch (JSONException e) {
                }
                if (callback != null) {
                    callback.onCall("buy", 0, jsonA.toString());
                }
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                mIAPStatus = 2;
                if (callback != null) {
                    callback.onCall("buy", 2, mIapStr);
                }
            }

            @Override
            public void onBillingInitialized() {
                // 本地化价格只需要初始化时本审一下即可
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Keeps the per-product listing lookups off the calling thread, and
                            // the callback fires on this thread. If setPids was never called, the
                            // loop throws and the catch reports "init" with status 1.
                            for (int i = 0; i < productIdList.size(); i++) {
                                String key = productIdList.get(i);
                                if (null != mBillingP) {
                                    SkuDetails skuDetails = mBillingP.getPurchaseListingDetails(key);
                                    if (skuDetails != null) {
                                        // Products with no returned details stay out of the map,
                                        // so their price text stays empty.
                                        mSkuDetailsMap.put(key, skuDetails);
                                    }
                                }
                            }
                            if (callback != null) {
                                callback.onCall("init", 0, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onCall("init", 1, null);
                            }
                        }
                    }
                }).start();

                // Set right after the thread starts, so DoBilling may purchase before prices
                // finish loading.
                mIAPIsInit = true;
            }
        });
        mBillingP.initialize();
    }

    public void DoBilling(String iap, String tag) {
        // The stored id is what onBillingError and the not-ready branch send back as callback
        // data.
        mIAPStatus = 0;
        mIapStr = iap;
        mTag = tag;

        if (mIAPIsInit) {
            mBillingP.purchase(mInstance, iap);
        } else {
            if (!BillingProcessor.isIabServiceAvailable(mInstance)) {
                // runOnUiThread lets the toast show even when DoBilling runs on another thread.
                // The failure callback below follows whether or not the service is available.
                mInstance.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(mInstance,
                                "In-app billing service is unavailable, please upgrade Android Market/Play to new version.",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
            mIAPStatus = 2;
            if (callback != null) {
                callback.onCall("buy", 1, mIapStr);
            }
        }
    }

    public void onDestroy() {
        if (mBillingP != null) {
            mBillingP.release();
        }
        // mService is null after a disconnect or when the service never connected, and then no
        // unbind is attempted.
        if (mService != null) {
            mInstance.unbindService(mServiceConn);
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs the processor from InitBillData. Returns true when the processor did not handle
        // the result, meaning it belongs to another request.
        return !mBillingP.handleActivityResult(requestCode, resultCode, data);
    }
}
