// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): the members the app calls.
// Loads succeed on the main looper unless a test sets failLoads; shows report shown and dismissed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Set by a test to make every following load fail. */
    public static boolean failLoads;

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (context == null) throw new IllegalArgumentException("Context cannot be null.");
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
