/*
 * Keeps the Vungle app id and two placement ids in static fields, starts the SDK, and then loads,
 * reports and plays an interstitial and a rewarded placement. initData must come first; until then
 * initialize does nothing and the has-methods answer false. Both show methods play through one
 * shared callback. It reloads the placement that just ended and, for a completed rewarded video,
 * calls the listener stored by the latest showVideo with "vungle".
 */
package com.welsatec.sdk;

import android.app.Activity;

import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import java.util.ArrayList;

/**
 * Vungle wrapper. The SDK keeps one loaded ad per placement, so the has-methods ask it directly.
 */
public class VungleAD {
    private static String mAppId;
    private static String mInterstitialAdId;
    private static String mRewardedVideoAdId;

    private static boolean isInit = false;

    private static WelsatecSDK.AdShowFinish mRewardVideoListen;

    /**
     * The first placement is the interstitial and the second the rewarded video, the order in
     * which every other set...AdId takes them.
     */
    public static void initData(String appId, ArrayList<String> placements) {
        mAppId = appId;
        // placements needs at least two entries, or get throws IndexOutOfBoundsException; entries
        // after the second are ignored.
        mInterstitialAdId = placements.get(0);
        mRewardedVideoAdId = placements.get(1);
        isInit = true;
    }

    public static void initialize(Activity activity) {
        if (!isInit) {
            return;
        }
        Vungle.init(mAppId, activity.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                // The first loads wait for a successful init. If init fails, onError does nothing
                // and no load is started here.
                Vungle.loadAd(mInterstitialAdId, null);
                Vungle.loadAd(mRewardedVideoAdId, null);
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onAutoCacheAdAvailable(String placementId) {
            }
        });
    }

    public static boolean hasInterstitial() {
        if (!isInit) {
            return false;
        }
        return Vungle.canPlayAd(mInterstitialAdId);
    }

    public static void showInterstitial() {
        Vungle.playAd(mInterstitialAdId, new AdConfig(), playAdCallback);
    }

    public static boolean hasVideo() {
        if (!isInit) {
            return false;
        }
        return Vungle.canPlayAd(mRewardedVideoAdId);
    }

    public static void showVideo(WelsatecSDK.AdShowFinish mRewardVideoListen) {
        // Stored before playAd so the shared callback can find it when the ad ends.
        VungleAD.mRewardVideoListen = mRewardVideoListen;
        Vungle.playAd(mRewardedVideoAdId, new AdConfig(), playAdCallback);
    }

    /**
     * One callback serves both placements, so it tells them apart by placementId.
     */
    private static final PlayAdCallback playAdCallback = new PlayAdCallback() {
        @Override
        public void onAdStart(String placementId) {
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            // A played ad is not shown again. Load the next one for the same placement.
            Vungle.loadAd(placementId, null);
            // The reload above runs for every end, completed or not, so the placement is refilled
            // even when no reward is paid.
            if (completed && placementId.equals(mRewardedVideoAdId) && mRewardVideoListen != null) {
                mRewardVideoListen.onShowFinish("vungle");
            }
        }

        @Override
        public void onError(String placementId, Throwable throwable) {
        }
    };
}
