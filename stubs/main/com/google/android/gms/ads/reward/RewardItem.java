// Stand-in for AdMob's RewardItem (an ad SDK that can't be had here).
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount, unlike the SDK's interface.
 */
public interface RewardItem {
}
