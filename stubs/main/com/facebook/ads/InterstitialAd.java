// Stand-in for Facebook Audience Network's InterstitialAd (an ad SDK that can't be had here):
// show plays a loaded ad through its listener once.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends Ad {
    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The callbacks run at once and nothing is shown, while the SDK opens a full-screen ad.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        InterstitialAdListener interstitialListener = (InterstitialAdListener) listener;
        interstitialListener.onLoggingImpression(this);
        interstitialListener.onInterstitialDisplayed(this);
        interstitialListener.onInterstitialDismissed(this);
    }
}
