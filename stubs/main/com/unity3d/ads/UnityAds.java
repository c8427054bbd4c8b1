// Stand-in for Unity Ads' UnityAds (an ad SDK that can't be had here): placements are ready on the
// main looper after initialize, except an empty one; a shown placement is ready again on the main
// looper after it finished; initializations counts the initialize calls.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, SHOW_ERROR
    }

    public static int initializations = 0;
    private static boolean initialized = false;
    private static IUnityAdsListener listener;
    private static final Set<String> playing = new HashSet<String>();

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
        initializations++;
        listener = unityAdsListener;
        // No onUnityAdsReady follows initialization here, while the SDK calls it as each placement
        // becomes ready, so callers must poll isReady.
        new Handler(Looper.getMainLooper()).post(() -> initialized = true);
    }

    public static boolean isReady(String placementId) {
        return initialized && placementId != null && !placementId.isEmpty()
                && !playing.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!isReady(placementId)) {
            listener.onUnityAdsError(initialized ? UnityAdsError.SHOW_ERROR : UnityAdsError.NOT_INITIALIZED,
                    placementId + " is not ready");
            return;
        }
        playing.add(placementId);
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        new Handler(Looper.getMainLooper()).post(() -> {
            playing.remove(placementId);
            listener.onUnityAdsReady(placementId);
        });
    }
}
