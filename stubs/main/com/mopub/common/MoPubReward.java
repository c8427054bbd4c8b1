// Stand-in for MoPub's MoPubReward (an ad SDK that can't be had here).
package com.mopub.common;

public class MoPubReward {
}
