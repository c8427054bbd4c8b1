// Stand-in for Vungle's Vungle (an ad SDK that can't be had here): init and each load finish on
// the main looper; a load fails when the placement id is empty; a played placement is no longer
// loaded.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static boolean initialized = false;
    private static final Set<String> loaded = new HashSet<String>();

    public static void init(String appId, Context context, InitCallback callback) {
        // Init always succeeds whatever the app id, loads need no network, and playAd ends at once
        // as completed without showing an ad.
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialized && placementId != null && !placementId.isEmpty()) {
                loaded.add(placementId);
                if (callback != null) {
                    callback.onAdLoad(placementId);
                }
            } else if (callback != null) {
                callback.onError(placementId, new IllegalStateException("no ad for " + placementId));
            }
        });
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void playAd(String placementId, AdConfig settings, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            callback.onError(placementId, new IllegalStateException(placementId + " is not loaded"));
            return;
        }
        callback.onAdStart(placementId);
        callback.onAdEnd(placementId, true, false);
    }
}
