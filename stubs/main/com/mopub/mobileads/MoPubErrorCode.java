// Stand-in for MoPub's MoPubErrorCode (an ad SDK that can't be had here).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    VIDEO_PLAYBACK_ERROR
}
