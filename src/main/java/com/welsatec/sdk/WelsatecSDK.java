/*
 * Front end that the app calls to configure, start and query five ad networks by the tags "admob",
 * "unity", "vungle", "fb" and "mp". The set methods pass ids to each network's class.
 * initializeAds then starts the networks with one MopubActivity and stores the routing mode. The
 * has and show methods rewrite the requested tag by that mode, ask the matching network, and in
 * "welsatec" mode fall back through a fixed order. The lifecycle methods forward to the networks
 * that take those events, and rewarded results come back through AdShowFinish with the tag of the
 * network that paid.
 */
package com.welsatec.sdk;

import android.util.Log;

import java.util.ArrayList;

public class WelsatecSDK {

    /**
     * Mode switch for every method below. "google" forces AdMob and "mopub" forces MoPub, whatever
     * `who` asks for. "welsatec" adds the fallback chains in the show methods. Any other value uses
     * `who` as given, with no fallback.
     */
    public static String adName = "welsatec";

    /**
     * Public guard so Unity is started only once, even when initializeAds or InitUnity runs more
     * than once.
     */
    public static boolean isInitUnity = false;

    /**
     * Log tag for the readiness and show traces below.
     */
    private static String AD_TAG = "zendo_ad";

    /**
     * The set methods must run before initializeAds: the shown FaceBook, AdMob and MoPub
     * initializers return early unless their initData has run.
     */
    public static void setMopubAdId(String inter, String rewardedVideo) {
        MopubAD.initData(inter, rewardedVideo);
    }

    public static void setMobileAdId(String appId, String inter, String rewardedVideo) {
        MobileAD.initData(appId, inter, rewardedVideo);
    }

    public static void setUnityAdId(String appId, String interVideo, String rewardedVideo) {
        UnityAD.initData(appId, interVideo, rewardedVideo);
    }

    public static void setVungleAdId(String appId, ArrayList<String> placements) {
        VungleAD.initData(appId, placements);
    }

    public static void setFaceBookAdId(String inter, String rewardedVideo) {
        FaceBookAD.initData(inter, rewardedVideo);
    }

    public static void InitUnity(MopubAD.MopubActivity activity) {
        if (!isInitUnity) {
            isInitUnity = true;

            UnityAD.initialize(activity);
        }
    }

    public static void initializeAds(MopubAD.MopubActivity activity, String adname) {
        // The mode is stored before the networks start, so every later has and show call routes by
        // it.
        WelsatecSDK.adName = adname;

        MobileAD.initialize(activity);
        VungleAD.initialize(activity);
        FaceBookAD.initialize(activity);

        // MoPub gets the activity as a MopubActivity, because it also serves as MoPub's
        // interstitial listener.
        MopubAD.initialize(activity);

        InitUnity(activity);
    }

    public static boolean hasInterstitial(String who) {

        // For example, with adName "mopub" a request for "fb" is answered by MoPub instead.
        if(adName.equals("google")) who = "admob";
        else if(adName.equals("mopub")) who = "mp";

        boolean rs = false;
        // An unknown tag matches no branch and yields false.
        if (who.equals("admob")) {
            rs = MobileAD.hasInterstitial();
        } else if (who.equals("unity")) {
            rs = UnityAD.hasInterstitial();
        } else if (who.equals("vungle")) {
            rs = VungleAD.hasInterstitial();
        } else if (who.equals("fb")) {
            rs = FaceBookAD.hasInterstitial();
        } else if (who.equals("mp")) {
            rs = MopubAD.hasInterstitial();
        }

        if (rs) {
            Log.d(AD_TAG, "hasInterstitial " + who + " true");
        } else {
            Log.d(AD_TAG, "hasInterstitial " + who + " false");
        }

        return rs;
    }

    public static void showInterstitial(String who) {

        if(adName.equals("google")) who = "admob";
        else if(adName.equals("mopub")) who = "mp";

        Log.d(AD_TAG, "onShowInterstitial " + who);
        // Each branch also requires the network to be ready, so a matching tag with no ad falls
        // through. The has calls can also start loads.
        if (who.equals("admob") && MobileAD.hasInterstitial()) {
            MobileAD.showInterstitial();
        } else if (who.equals("unity") && UnityAD.hasInterstitial()) {
            UnityAD.showInterstitial();
        } else if (who.equals("vungle") && VungleAD.hasInterstitial()) {
            VungleAD.showInterstitial();
        } else if (who.equals("fb") && FaceBookAD.hasInterstitial()) {
            FaceBookAD.showInterstitial();
        }  else if (who.equals("mp") && MopubAD.hasInterstitial()) {
            MopubAD.showInterstitial();
        } else if (adName.equals("welsatec")) {
            if (UnityAD.hasInterstitial()) {
                UnityAD.showInterstitial();
            } else if (FaceBookAD.hasInterstitial()) {
                FaceBookAD.showInterstitial();
            } else if (MobileAD.hasInterstitial()) {
                MobileAD.showInterstitial();
            } else if (VungleAD.hasInterstitial()) {
                VungleAD.showInterstitial();
            }
        }
    }

    public static boolean hasVideo(String who) {

        // The same override as hasInterstitial: "google" and "mopub" ignore the tag the caller
        // gives.
        if(adName.equals("google")) who = "admob";
        else if(adName.equals("mopub")) who = "mp";

        boolean rs = false;
        if (who.equals("admob")) {
            rs = MobileAD.hasVideo();
        } else if (who.equals("unity")) {
            rs = UnityAD.hasVideo();
        } else if (who.equals("vungle")) {
            rs = VungleAD.hasVideo();
        } else if (who.equals("fb")) {
            rs = FaceBookAD.hasVideo();
        } else if (who.equals("mp")) {
            rs = MopubAD.hasVideo();
        }

        if (rs) {
            Log.d(AD_TAG, "hasVideo " + who + " true");
        } else {
            Log.d(AD_TAG, "hasVideo " + who + " false");
        }
        return rs;
    }

    public static void showVideo(String who, AdShowFinish mRewardVideoListen) {

        if(adName.equals("google")) who = "admob";
        else if(adName.equals("mopub")) who = "mp";

        Log.d(AD_TAG, "onShowVideo " + who);
        // The callback goes only to the network that shows; it is later called with that network's
        // tag.
        if (who.equals("admob") && MobileAD.hasVideo()) {
            MobileAD.showVideo(mRewardVideoListen);
        } else if (who.equals("unity") && UnityAD.hasVideo()) {
            UnityAD.showVideo(mRewardVideoListen);
        } else if (who.equals("vungle") && VungleAD.hasVideo()) {
            VungleAD.showVideo(mRewardVideoListen);
        } else if (who.equals("fb") && FaceBookAD.hasVideo()) {
            FaceBookAD.showVideo(mRewardVideoListen);
        } else if (who.equals("mp") && MopubAD.hasVideo()) {
            MopubAD.showVideo(mRewardVideoListen);
        } else {
            Log.d(AD_TAG, "showVideo: else");
            // The fallback order here is FaceBook, Vungle, AdMob, Unity. If none is ready nothing
            // is shown and the callback is not called.
            if (adName.equals("welsatec")) {
                if (FaceBookAD.hasVideo()) {
                    FaceBookAD.showVideo(mRewardVideoListen);
                } else if (VungleAD.hasVideo()) {
                    VungleAD.showVideo(mRewardVideoListen);
                } else if (MobileAD.hasVideo()) {
                    MobileAD.showVideo(mRewardVideoListen);
                } else if (UnityAD.hasVideo()) {
                    UnityAD.showVideo(mRewardVideoListen);
                }
            }
        }
    }

    /**
     * who is the tag of the network that granted the reward, such as "admob", "fb" or "mp".
     */
    public interface AdShowFinish {
        void onShowFinish(String who);
    }

    /**
     * Only AdMob and MoPub take resume and pause; start, stop and back press go to MoPub alone.
     */
    public static void onResume() {
        MobileAD.onResume();
        MopubAD.onResume();
    }

    public static void onStart() {
        MopubAD.onStart();
    }

    public static void onStop() {
        MopubAD.onStop();
    }


    public static void onPause() {
        MobileAD.onPause();
        MopubAD.onPause();
    }

    /**
     * AdMob, FaceBook and MoPub release their ads here.
     */
    public static void onDestroy() {
        MobileAD.onDestroy();
        FaceBookAD.onDestroy();
        MopubAD.onDestroy();
    }

    public static void onBackPressed(){
        MopubAD.onBackPressed();
    }
}
