// Stand-in for Facebook Audience Network's InterstitialAdListener (an ad SDK that can't be had here).
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
