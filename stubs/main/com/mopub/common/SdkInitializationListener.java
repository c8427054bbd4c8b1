// Stand-in for MoPub's SdkInitializationListener (an ad SDK that can't be had here).
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
