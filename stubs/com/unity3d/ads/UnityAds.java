/*
 * Stand-in for Unity Ads: nothing is fetched or drawn. initialize with a non-empty game id makes
 * every placement that isReady was asked about ready and reports it on the main thread; an empty
 * game id reports an error. show uses a ready placement up.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { INVALID_ARGUMENT }

    private static final Set<String> asked = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();

    public static synchronized boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    public static void initialize(Activity activity, final String gameId, final IUnityAdsListener listener, boolean testMode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (gameId == null || gameId.isEmpty()) {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
                    return;
                }
                Set<String> placements;
                synchronized (UnityAds.class) {
                    ready.addAll(asked);
                    placements = new LinkedHashSet<>(asked);
                }
                for (String placementId : placements) {
                    listener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static synchronized void show(Activity activity, String placementId) {
        ready.remove(placementId);
    }
}
