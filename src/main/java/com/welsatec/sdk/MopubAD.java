/*
 * Wraps MoPub interstitial and rewarded video ads behind static methods. The host must be a
 * MopubActivity, the nested FragmentActivity that also listens for interstitial events and writes
 * the outer static flags. initialize only starts MoPub's asynchronous SDK setup. The interstitial,
 * the rewarded listener and both first loads are created in the setup-finished callback, and null
 * guards drop any load asked for earlier. Once setup is done, the has methods request loads when
 * nothing is ready, the show methods post to the UI thread, and a completed rewarded video reports
 * "mp" through the stored callback.
 */
package com.welsatec.sdk;

import android.support.v4.app.FragmentActivity;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

public class MopubAD {
    /**
     * initSdkListener registers the activity passed to initialize as the interstitial's listener,
     * so these callbacks drive the static flags of MopubAD.
     */
    public static class MopubActivity extends FragmentActivity implements MoPubInterstitial.InterstitialAdListener {
        @Override
        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
            // A loaded interstitial is marked ready and the in-flight mark is cleared in one step.
            isHaveInterstitial = true;
            isLoadInterstitialAd = false;
        }

        @Override
        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
            // A failure clears only the in-flight mark, so the next hasInterstitial call tries
            // again.
            isLoadInterstitialAd = false;
        }

        @Override
        public void onInterstitialShown(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialClicked(MoPubInterstitial interstitial) {

        }

        @Override
        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
            // A dismissed interstitial is used up, so it is marked absent and a new load is
            // requested at once.
            isHaveInterstitial = false;
            startLoadInterstitialAd();
        }
    }


    /**
     * Set by initialize; every UI-thread post and MoPub lifecycle call goes through this activity.
     */
    private static MopubActivity mActivity;


    /**
     * Stays null until SDK setup has finished; startLoadInterstitialAd checks for this.
     */
    private static MoPubInterstitial mInterstitial;
    private static String mInterstitialAdId;
    private static String mRewardedVideoAdId;
    private static boolean isHaveInterstitial = false;
    private static boolean isLoadInterstitialAd = false;
    private static boolean isHaveRewardedVideo = false;
    private static boolean isLoadRewardedVideoAd = false;

    private static WelsatecSDK.AdShowFinish mRewardVideoListen;
    /**
     * Also null until SDK setup has finished, and startLoadRewardedVideoAd treats null as not
     * ready.
     */
    private static MoPubRewardedVideoListener rewardedVideoListener;

    private static boolean isInit = false;

    public static void initData(String inter, String rewardedVideo) {
        mInterstitialAdId = inter;
        mRewardedVideoAdId = rewardedVideo;
        isInit = true;
    }

    public static void initialize(MopubActivity activity) {
        if (!isInit) {
            return;
        }
        mActivity = activity;

        // The interstitial ad unit id is also the ad unit given to the SDK configuration.
        SdkConfiguration.Builder configBuilder = new SdkConfiguration.Builder(mInterstitialAdId);
        configBuilder.withLogLevel(MoPubLog.LogLevel.INFO);

        // Setup runs asynchronously, and no ad object exists until the listener below is called.
        MoPub.initializeSdk(mActivity, configBuilder.build(), initSdkListener());
    }

    private static SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // The interstitial is built here and not in initialize, because MoPub ads are made
                // only after setup.
                mInterstitial = new MoPubInterstitial(mActivity, mInterstitialAdId);
                mInterstitial.setInterstitialAdListener(mActivity);
                startLoadInterstitialAd();

                // The listener must be built before it is registered, or a null listener would be
                // passed and the rewarded loads would stay blocked.
                InitVideoListen();
                MoPubRewardedVideos.setRewardedVideoListener(rewardedVideoListener);
                startLoadRewardedVideoAd();
            }
        };
    }

    public static boolean hasInterstitial() {
        if (!isInit) {
            return false;
        }
        if (!isHaveInterstitial) {
            startLoadInterstitialAd();
        }
        return isHaveInterstitial;
    }

    public static void showInterstitial() {
        if (!isInit) {
            return;
        }
        // Clearing the reward callback here means a rewarded completion that arrives later does
        // not report to a caller of an earlier showVideo.
        mRewardVideoListen = null;
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // No readiness check is made here; WelsatecSDK calls hasInterstitial
                        // first.
                        mInterstitial.show();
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
        if (!isInit) {
            return;
        }

        MopubAD.mRewardVideoListen = mRewardVideoListen;
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // MoPub shows rewarded ads by ad unit id through its static rewarded API
                        // and not through an ad object.
                        MoPubRewardedVideos.showRewardedVideo(mRewardedVideoAdId);
                    }
                }
        );
    }

    /**
     * Each call builds a new listener, which takes effect only once it is passed to
     * setRewardedVideoListener, as in initSdkListener.
     */
    public static void InitVideoListen() {
        rewardedVideoListener = new MoPubRewardedVideoListener() {
            @Override
            public void onRewardedVideoLoadSuccess(String adUnitId) {
                isHaveRewardedVideo = true;
                isLoadRewardedVideoAd = false;
            }

            @Override
            public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                isLoadRewardedVideoAd = false;
            }

            @Override
            public void onRewardedVideoStarted(String adUnitId) {
            }

            @Override
            public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {

            }

            @Override
            public void onRewardedVideoClicked(String adUnitId) {
            }

            @Override
            public void onRewardedVideoClosed(String adUnitId) {
                // Closing clears both marks and requests the next rewarded ad, since the shown one
                // is used up.
                isHaveRewardedVideo = false;
                isLoadRewardedVideoAd = false;
                startLoadRewardedVideoAd();
            }

            @Override
            public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
                if (mRewardVideoListen != null) {
                    // "mp" is the same tag WelsatecSDK uses to route to this network.
                    mRewardVideoListen.onShowFinish("mp");
                }
            }
        };
    }

    /**
     * These lifecycle methods forward the host activity's events to MoPub, and each returns early
     * if initData never ran.
     */
    public static void onPause() {
        if (!isInit) {
            return;
        }
        MoPub.onPause(mActivity);
    }

    public static void onResume() {
        if (!isInit) {
            return;
        }
        MoPub.onResume(mActivity);
    }

    public static void onStart() {
        if (!isInit) {
            return;
        }
        MoPub.onStart(mActivity);
    }

    public static void onStop() {
        if (!isInit) {
            return;
        }
        MoPub.onStop(mActivity);
    }


    public static void onDestroy() {
        if (!isInit) {
            return;
        }
        MoPub.onDestroy(mActivity);
    }

    public static void onBackPressed() {
        if (!isInit) {
            return;
        }
        MoPub.onBackPressed(mActivity);
    }

    /**
     * The flag is tested and set on the UI thread, so only one interstitial load runs at a time.
     * Before SDK initialization has made the interstitial, the flag stays clear for its first load.
     */
    private static void startLoadInterstitialAd() {
        mActivity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!isLoadInterstitialAd) {
                            if (mInterstitial != null) {
                                isLoadInterstitialAd = true;
                                mInterstitial.load();
                            }
                        }
                    }
                }
        );
    }

    private static void startLoadRewardedVideoAd() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No load result could clear the flag before SDK initialization sets the listener.
                if (!isLoadRewardedVideoAd && rewardedVideoListener != null) {
                    isLoadRewardedVideoAd = true;
                    // The load succeeds or fails through the registered listener, which clears the
                    // in-flight mark.
                    MoPubRewardedVideos.loadRewardedVideo(mRewardedVideoAdId);

                }
            }
        });

    }


}
