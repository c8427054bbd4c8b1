// Stand-in for MoPub's MoPub (an ad SDK that can't be had here): initialization finishes on the
// main looper; state is the last lifecycle call.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    /**
     * The lifecycle calls below only record their name here, while the SDK passes them on to its
     * ad networks.
     */
    public static String state = "none";

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    public static void onPause(Activity activity) {
        state = "paused";
    }

    public static void onResume(Activity activity) {
        state = "resumed";
    }

    public static void onStart(Activity activity) {
        state = "started";
    }

    public static void onStop(Activity activity) {
        state = "stopped";
    }

    public static void onDestroy(Activity activity) {
        state = "destroyed";
    }

    public static void onBackPressed(Activity activity) {
        state = "back pressed";
    }
}
