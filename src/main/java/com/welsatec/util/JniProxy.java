/*
 * Serves native code through static methods, most of which read the most recently constructed
 * instance. An instance must exist before those are called, or they throw NullPointerException.
 * Some methods answer directly from Android: package and storage paths, locale, carrier code,
 * network state, installed apps, manifest meta-data and a network-time date. The rest forward to
 * the activity's OnJniListener for purchases, game requests, leaderboards, achievements, event
 * records and ads.
 */
package com.welsatec.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JniProxy {
    private static String TAG = "JniProxy";
    private static JniProxy sInstance;
    private Activity mActivity;
    private OnJniListener mListener;
    private ApplicationInfo mApplicationInfo = null;
    private Bundle mBundle = null;

    /**
     * The host activity's side of the native library's requests. Each static forwarding method
     * below calls the method of the same name and returns its answer.
     */
    public interface OnJniListener {
        void onStartIap(int index);

        boolean onGameRequest(int index);

        void onSubmitLeaderBoard(String id, int score);

        void onSubmitAchievement(String id, float per);

        void onEventRecord(String key);

        void onEventRecord(String key, String param);

        void onEventRecordBegin(String key);

        void onEventRecordEnd(String key);

        void onInterstitialAd();

        boolean onHasVideo(String placementId);

        boolean onHasInterstitial(String placementId);

        void onShowVideo(String placementId);

        void onShowInterstitial(String placementId);

        void onInitAds(String param);
    }

    public JniProxy(Activity base, OnJniListener listener) {
        sInstance = this;
        this.mActivity = base;
        this.mListener = listener;

        // Loads the manifest's meta-data bundle once. If the lookup fails, or the manifest has no
        // meta-data, mBundle stays null.
        try {
            mApplicationInfo = mActivity.getPackageManager().getApplicationInfo(
                    mActivity.getPackageName(), PackageManager.GET_META_DATA);
            mBundle = mApplicationInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "init application info failed.");
            e.printStackTrace();
        }
    }

    public static String GetResourcePath() {
        return sInstance.mActivity.getApplication().getPackageResourcePath();
    }

    public static String GetPackageName() {
        return sInstance.mActivity.getPackageName();
    }

    public static String GetStoragePath() {
        // Builds the app's external files path by hand, ending in a slash, e.g. <external
        // root>/Android/data/<package>/files/.
        return Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + sInstance.mActivity.getPackageName() + "/files/";
    }

    public static String GetLanguage() {
        Locale locale = Locale.getDefault();
        // Locale.toString joins language and country with an underscore, e.g. "en_US", or gives
        // just "en" when no country is set.
        return locale.toString();
    }

    public static String GetDeviceId() {
        return "";
    }

    public static String GetDeviceImsi() {
        TelephonyManager telephonyManager = (TelephonyManager) sInstance.mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM provider's MCC+MNC code.
        return telephonyManager.getSimOperator();
    }

    public static boolean IsNetworkAvailable() {
        return NetworkConnect.isNetworkConnected(sInstance.mActivity);
    }

    public static void RateGame() {
        String packName = GetPackageName();
        ShowAppPage(packName);
    }

    public static void ShowAppPage(String packName) {
        Uri uri = Uri.parse("market://details?id=" + packName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Without the store app, any app that opens market links may show the page.
        Intent store = sInstance.mActivity.getPackageManager().getLaunchIntentForPackage("com.android.vending");
        if (store != null) {
            intent.setComponent(store.getComponent());
        }
        // If no app can open the link, the exception is swallowed and nothing is shown.
        try {
            sInstance.mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static boolean IsAppInstalled(String uri) {
        PackageInfo pi = null;
        try {
            PackageManager pm = sInstance.mActivity.getPackageManager();
            // Flags 0 ask only for basic info. NameNotFoundException leaves pi null, so an absent
            // package yields false.
            pi = pm.getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return pi != null;
    }

    /**
     * Forwarders like this run the listener on whatever thread native code calls from, with no
     * thread switch.
     */
    public static void StartIap(int index) {
        sInstance.mListener.onStartIap(index);
    }

    public static boolean OnRequest(int index) {
        return sInstance.mListener.onGameRequest(index);
    }

    public static void SubmitLeaderBoard(String id, int score) {
        sInstance.mListener.onSubmitLeaderBoard(id, score);
    }

    public static void SubmitAchievement(String id, float per) {
        sInstance.mListener.onSubmitAchievement(id, per);
    }

    public static void EventRecord(String key) {
        sInstance.mListener.onEventRecord(key);
    }

    public static void EventRecord(String key, String param) {
        sInstance.mListener.onEventRecord(key, param);
    }

    public static void EventRecordBegin(String key) {
        sInstance.mListener.onEventRecordBegin(key);
    }

    public static void EventRecordEnd(String key) {
        sInstance.mListener.onEventRecordEnd(key);
    }

    public static void InterstitialAd() {
        sInstance.mListener.onInterstitialAd();
    }

    /**
     * Holds the first successful date for the life of the process. Failures are not cached, so
     * each later call retries the network request.
     */
    private static String mRealDate = "";

    public static String GetDate() {
        if (mRealDate.length() > 0) {
            return mRealDate;
        }

        SntpClient client = new SntpClient();
        if (client.requestTime("1.us.pool.ntp.org", 3000)) {
            // Adds the time elapsed since the NTP answer's local reference reading to the NTP
            // time. E.g. an NTP time of 1,000,000 ms taken at elapsedRealtime 200 ms, read now at
            // 700 ms, gives 1,000,500 ms.
            long out = client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference();
            Date date = new Date(out);

            // The format uses the device's default time zone, so near midnight the date can differ
            // from the UTC date.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            mRealDate = formatter.format(date);
            return mRealDate;
        }
        // Signals failure with a fixed placeholder rather than falling back to the device clock.
        return "0000-00-00";
    }

    public static boolean HasVideo(String placementId) {
        return sInstance.mListener.onHasVideo(placementId);
    }

    public static boolean HasInterstitial(String placementId) {
        return sInstance.mListener.onHasInterstitial(placementId);
    }

    public static void ShowVideo(String placementId) {
        sInstance.mListener.onShowVideo(placementId);
    }

    public static void ShowInterstitial(String placementId) {
        sInstance.mListener.onShowInterstitial(placementId);
    }

    public static void InitAds(String param) {
        sInstance.mListener.onInitAds(param);
    }

    public static String GetMetaString(String key) {
        // Returns null for a missing key. Both meta getters throw if mBundle stayed null in the
        // constructor.
        return sInstance.mBundle.getString(key);
    }

    public static int GetMetaInt(String key) {
        // A missing or non-int key yields 0.
        return sInstance.mBundle.getInt(key);
    }

    public static String GetLanguageIndex() {
        String lang = sInstance.mActivity.getResources().getConfiguration().locale.getLanguage();
        Log.d(TAG, "language=" + lang);
        // Maps the bare language code to a fixed index string with endsWith. E.g. "zh" gives "1"
        // and "fa" gives "3", while any unlisted language such as "en" falls through to "0".
        if (lang.endsWith("zh")) {
            return "1";
        } else if (lang.endsWith("ar")) {
            return "2";
        } else if (lang.endsWith("fa")) {
            return "3";
        } else if (lang.endsWith("de")) {
            return "4";
        } else if (lang.endsWith("fr")) {
            return "5";
        } else if (lang.endsWith("ru")) {
            return "6";
        }
        return "0";
    }

    public static String GetChannel() {
        return "android_gp";
    }
}
