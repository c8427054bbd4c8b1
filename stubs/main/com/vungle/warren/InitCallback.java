// Stand-in for Vungle's InitCallback (an ad SDK that can't be had here).
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
