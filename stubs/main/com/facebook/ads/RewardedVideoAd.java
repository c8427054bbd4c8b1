// Stand-in for Facebook Audience Network's RewardedVideoAd (an ad SDK that can't be had here):
// show plays a loaded video to its end through its listener once, or closes it before its end when
// a test sets closedBeforeEnd.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd extends Ad {
    public static boolean closedBeforeEnd = false;

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * The callbacks run at once and no video plays, while the SDK shows the video in its own
     * screen.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        RewardedVideoAdListener videoListener = (RewardedVideoAdListener) listener;
        videoListener.onLoggingImpression(this);
        if (!closedBeforeEnd) {
            videoListener.onRewardedVideoCompleted();
        }
        videoListener.onRewardedVideoClosed();
    }
}
