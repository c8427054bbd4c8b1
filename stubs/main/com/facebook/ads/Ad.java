// Stand-in for Facebook Audience Network's Ad (an ad SDK that can't be had here): a load succeeds
// on the main looper unless the placement id is empty; a shown or destroyed ad is not loaded.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class Ad {
    private final String placementId;
    protected AdListener listener;
    protected boolean loaded = false;
    private boolean destroyed = false;

    protected Ad(String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            // Any non-empty placement id loads here with no network request, while the SDK fetches
            // an ad.
            loaded = placementId != null && !placementId.isEmpty();
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError());
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
