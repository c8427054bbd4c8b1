// Stand-in for Vungle's LoadAdCallback (an ad SDK that can't be had here).
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
