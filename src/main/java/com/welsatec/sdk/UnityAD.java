/*
 * Holds the Unity Ads app id and two placement ids in static fields, starts the SDK for an
 * activity, then reports and plays the interstitial and the rewarded placement. initData must run
 * before initialize; until it does, initialize does nothing and the has-methods answer false.
 * showVideo stores the caller's listener, and the SDK's finish callback later calls it with
 * "unity".
 */
package com.welsatec.sdk;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads wrapper. The SDK loads every placement by itself after initialize, so the has-methods
 * ask it whether a placement is ready.
 */
public class UnityAD {
    private static String mAppId;
    private static String mInterVideoAdId;
    private static String mRewardedVideoAdId;

    private static Activity mActivity;

    /**
     * Set only by initData. It gates initialize and the has-methods, but not the two show methods.
     */
    private static boolean isInit = false;

    /**
     * Holds the listener from the latest showVideo. It stays set after a reward until the next
     * showVideo replaces it.
     */
    private static WelsatecSDK.AdShowFinish mRewardVideoListen;

    public static void initData(String appId, String interVideo, String rewardedVideo) {
        mAppId = appId;
        mInterVideoAdId = interVideo;
        mRewardedVideoAdId = rewardedVideo;
        isInit = true;
    }

    public static void initialize(Activity activity) {
        if (!isInit) {
            return;
        }
        // Kept for the show methods, which pass it to UnityAds.show.
        mActivity = activity;
        UnityAds.initialize(mActivity, mAppId, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
            }

            @Override
            public void onUnityAdsStart(String placementId) {
            }

            // Only the rewarded placement watched to its end grants the reward.
            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                if (result == UnityAds.FinishState.COMPLETED && placementId.equals(mRewardedVideoAdId)
                        && mRewardVideoListen != null) {
                    mRewardVideoListen.onShowFinish("unity");
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            }
        });
    }

    public static boolean hasInterstitial() {
        if (!isInit) {
            return false;
        }
        return UnityAds.isReady(mInterVideoAdId);
    }

    public static void showInterstitial() {
        UnityAds.show(mActivity, mInterVideoAdId);
    }

    public static boolean hasVideo() {
        if (!isInit) {
            return false;
        }
        return UnityAds.isReady(mRewardedVideoAdId);
    }

    public static void showVideo(WelsatecSDK.AdShowFinish mRewardVideoListen) {
        // Stored before show so the finish callback, which fires later, finds this listener.
        UnityAD.mRewardVideoListen = mRewardVideoListen;
        UnityAds.show(mActivity, mRewardedVideoAdId);
    }
}
