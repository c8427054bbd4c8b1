/*
 * Wraps the Google Mobile Ads interstitial and rewarded video ads behind static methods. initData
 * stores the ids and sets isInit, and initialize then starts the SDK, builds both ads and requests
 * their first loads. Each ad keeps two flags: one marks a request in flight and the other a loaded
 * ad. The listeners set and clear these flags, and after an ad closes they request the next ad.
 * The has methods start a load when nothing is ready and return the current flag, and a finished
 * rewarded video is reported through the stored callback with the tag "admob".
 */
package com.welsatec.sdk;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAD {

    private static String mAppid;
    private static String mInterstitialAdId;
    private static String mRewardedVideoAdId;

    private static InterstitialAd interstitialAd;
    private static RewardedVideoAd rewardedVideoAd;

    private static Activity mActivity;

    /**
     * Set only inside the UI-thread runnable just before loadAd and cleared by the load and
     * failure callbacks, so overlapping interstitial requests are not sent.
     */
    private static boolean isLoadInterstitialAd = false;
    /**
     * True from onAdLoaded until onAdClosed: a loaded interstitial that has not been shown yet.
     */
    private static boolean isHaveInterstitial = false;

    /**
     * Same in-flight guard for the rewarded video; it is also cleared on close so the reload after
     * a view is not blocked.
     */
    private static boolean isLoadRewardedVideoAd = false;
    private static boolean isHaveRewardedVideo = false;

    /**
     * Set by initData; the init, has and lifecycle methods return early while it is false.
     */
    private static boolean isInit = false;

    /**
     * Callback from the most recent showVideo; onRewarded reads it and nothing clears it.
     */
    private static WelsatecSDK.AdShowFinish mRewardVideoListen;

    public static void initData(String appid, String inter, String rewardedVideo) {
        mAppid = appid;
        mInterstitialAdId = inter;
        mRewardedVideoAdId = rewardedVideo;
        isInit = true;
    }

    public static void initialize(Activity activity) {
        if (!isInit) {
            return;
        }
        mActivity = activity;
        // The SDK is initialized with the app id before either ad object is built.
        MobileAds.initialize(mActivity, mAppid);

        initInterstitialAd();
        initRewardedVideoAd();
    }


    public static boolean hasInterstitial() {
        if (!isInit) {
            return false;
        }
        // The load runs later on the UI thread, so this call still returns false: the first call
        // after a close returns false and starts a load, and a call made after onAdLoaded returns
        // true.
        if (!isHaveInterstitial) {
            startLoadInterstitialAd();
        }
        return isHaveInterstitial;
    }

    public static void showInterstitial() {
        // Showing is posted to the UI thread, and isLoaded is checked there because the flag may
        // be stale by the time the runnable runs.
        mActivity.runOnUiThread(
        new Runnable() {
            @Override
            public void run() {
                if (null != interstitialAd && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        }
        );
    }

    public static boolean hasVideo() {
        if (!isInit) {
            return false;
        }
        if (!isHaveRewardedVideo) {
            startLoadRewardedVideoAd();
        }
        return isHaveRewardedVideo;
    }

    public static void showVideo(WelsatecSDK.AdShowFinish mRewardVideoListen) {
        // The callback is stored before the show is posted, so onRewarded already sees it.
        MobileAD.mRewardVideoListen = mRewardVideoListen;
        mActivity.runOnUiThread(
        new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd.show();
            }
        }
        );
    }

    public static void onResume() {
        if (!isInit) {
            return;
        }
        // Only the rewarded ad receives the activity's resume, pause and destroy events; the
        // interstitial receives none.
        rewardedVideoAd.resume(mActivity);
    }

    public static void onPause() {
        if (!isInit) {
            return;
        }
        rewardedVideoAd.pause(mActivity);
    }

    public static void onDestroy() {
        if (!isInit) {
            return;
        }
        rewardedVideoAd.destroy(mActivity);
    }

    private static void startLoadInterstitialAd() {
        mActivity.runOnUiThread(
        new Runnable() {
            @Override
            public void run() {
                // The flag is tested and set on the UI thread, so calls from several threads send
                // only one request.
                if (!isLoadInterstitialAd) {
                    isLoadInterstitialAd = true;
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        }
        );
    }

    private static void startLoadRewardedVideoAd() {
        mActivity.runOnUiThread(
        new Runnable() {
            @Override
            public void run() {
                if (!isLoadRewardedVideoAd) {
                    isLoadRewardedVideoAd = true;
                    // The rewarded instance is not bound to an ad unit, so every request passes
                    // the id.
                    rewardedVideoAd.loadAd(mRewardedVideoAdId,
                            new AdRequest.Builder().build());
                }
            }
        }
        );
    }

    private static void initInterstitialAd() {
        if (!isInit) {
            return;
        }
        interstitialAd = new InterstitialAd(mActivity);

        interstitialAd.setAdUnitId(mInterstitialAdId);

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                isHaveInterstitial = true;
                isLoadInterstitialAd = false;
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failure clears only the in-flight flag, so the next hasInterstitial call
                // retries.
                isLoadInterstitialAd = false;
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // A shown interstitial is used up: it is marked absent and the next one is
                // requested.
                isHaveInterstitial = false;
                startLoadInterstitialAd();
            }

        });

        startLoadInterstitialAd();
    }

    private static void initRewardedVideoAd() {
        if (!isInit) {
            return;
        }
        // The rewarded ad comes from the SDK for this activity instead of from a constructor.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
        rewardedVideoAd.setRewardedVideoAdListener(
        new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                isHaveRewardedVideo = true;
                isLoadRewardedVideoAd = false;
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                isLoadRewardedVideoAd = false;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                isHaveRewardedVideo = false;
                // Both flags are cleared so startLoadRewardedVideoAd is not blocked by a stale
                // in-flight mark.
                isLoadRewardedVideoAd = false;
                startLoadRewardedVideoAd();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (mRewardVideoListen != null) {
                    mRewardVideoListen.onShowFinish("admob");
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
            }

        }
        );
        // First rewarded request; later ones come from hasVideo and from onRewardedVideoAdClosed.
        startLoadRewardedVideoAd();
    }

}
