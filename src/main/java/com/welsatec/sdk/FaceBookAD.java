package com.welsatec.sdk;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/**
 * Facebook interstitial and rewarded video held in static fields, so one of each exists per
 * process.
 */
public class FaceBookAD {
    private static String mInterVideoAdId;
    private static String mRewardedVideoAdId;
    private static InterstitialAd mInterstitialAd;

    private static RewardedVideoAd rewardedVideoAd;

    private static Activity mActivity;

    public static boolean isInit = false;

    private static WelsatecSDK.AdShowFinish mRewardVideoListen;

    // Set when a load fails; the next has-call then builds and loads a new ad.
    private static boolean isInterFailed = false;
    private static boolean isVideoFailed = false;

    /**
     * Only stores the ids. Until this runs, initialize does nothing and the has-methods return
     * false.
     */
    public static void initData(String inter, String rewardedVideo) {
        isInit = true;
        mInterVideoAdId = inter;
        mRewardedVideoAdId = rewardedVideo;
    }

    public static void initialize(Activity activity) {
        if (!isInit) {
            return;
        }
        mActivity = activity;

        InitRewardVideo();

        initInter();
    }

    public static boolean hasVideo() {
        if (!isInit) {
            return false;
        }
        if (isVideoFailed) {
            InitRewardVideo();
        }
        return rewardedVideoAd.isAdLoaded();
    }

    public static void showVideo(WelsatecSDK.AdShowFinish mRewardVideoListen) {
        if (!isInit) {
            return;
        }
        FaceBookAD.mRewardVideoListen = mRewardVideoListen;
        rewardedVideoAd.show();
    }

    public static boolean hasInterstitial() {
        if (!isInit) {
            return false;
        }
        if (isInterFailed) {
            initInter();
        }
        return mInterstitialAd.isAdLoaded();
    }

    public static void showInterstitial() {
        if (!isInit) {
            return;
        }
        mInterstitialAd.show();
    }

    /**
     * The old ad is destroyed before the new one replaces it, so only one rewarded ad and listener
     * stay alive. This also runs after each completed or closed video, because a shown ad is not
     * shown again.
     */
    public static void InitRewardVideo() {
        isVideoFailed = false;
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }

        rewardedVideoAd = new RewardedVideoAd(mActivity, mRewardedVideoAdId);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            // The ad this listener was made for; a completed video has replaced it before close.
            private final RewardedVideoAd shownAd = rewardedVideoAd;

            @Override
            public void onError(Ad ad, AdError adError) {
                // Rewarded video ad failed to load
                isVideoFailed = true;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression
            }

            // The stored callback is not cleared, so it stays the one from the most recent
            // showVideo call.
            @Override
            public void onRewardedVideoCompleted() {
                // Reload a fresh ad, then grant the reward
                FaceBookAD.InitRewardVideo();

                if (mRewardVideoListen != null) {
                    // "fb" matches the tag WelsatecSDK uses to select this network.
                    mRewardVideoListen.onShowFinish("fb");
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                // The rewarded video ad was closed, maybe before its end
                if (shownAd == rewardedVideoAd) {
                    FaceBookAD.InitRewardVideo();
                }
            }
        });
        rewardedVideoAd.loadAd();
    }

    public static void initInter() {
        isInterFailed = false;
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }

        mInterstitialAd = new InterstitialAd(mActivity, mInterVideoAdId);
        mInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                isInterFailed = true;
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The shown interstitial is replaced by a fresh one. hasInterstitial stays false
                // until its load finishes.
                FaceBookAD.initInter();
            }
        });
        mInterstitialAd.loadAd();
    }

    /**
     * Destroys both ads, but the ids and isInit stay set, so initialize can build them again.
     */
    public static void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }

        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

}
