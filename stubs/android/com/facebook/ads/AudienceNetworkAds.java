// Stand-in for Facebook Audience Network (an ad service, not rebuilt): the members the app calls.
// Loads succeed on the main looper unless a test sets failLoads; shows report shown and dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    /** Set by a test to make every following load fail. */
    public static boolean failLoads;

    public static void initialize(Context context) {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Reports the outcome of a load to the listener; a successful load first runs {@code loaded}, if given. */
    static void finishLoad(Ad ad, AdListener listener, Runnable loaded) {
        post(() -> {
            if (!failLoads && loaded != null) loaded.run();
            if (listener == null) return;
            if (failLoads) listener.onError(ad, new AdError(1001, "No fill"));
            else listener.onAdLoaded(ad);
        });
    }
}
