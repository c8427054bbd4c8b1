// Stand-in for Facebook Audience Network's RewardedVideoAdListener (an ad SDK that can't be had here).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
