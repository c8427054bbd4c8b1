// Stand-in for AdMob's RewardedVideoAd (an ad SDK that can't be had here): a load succeeds on the
// main looper unless the ad unit id is empty; show plays the video to its reward once; state is
// the last lifecycle call.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded = false;
    public String state = "created";

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {
        });
        listener.onRewardedVideoAdClosed();
    }

    /**
     * Resume, pause and destroy only record a name in state here; they do not pause or free the ad
     * as the SDK does.
     */
    public void resume(Context context) {
        state = "resumed";
    }

    public void pause(Context context) {
        state = "paused";
    }

    public void destroy(Context context) {
        state = "destroyed";
    }
}
