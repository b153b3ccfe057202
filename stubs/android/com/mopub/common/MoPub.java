// Stand-in for the MoPub SDK (an ad service, not rebuilt): the members the app calls. Loads
// succeed on the main looper unless a test sets failLoads; shows report shown and dismissed.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    /** Set by a test to make every following load fail. */
    public static boolean failLoads;

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        post(listener::onInitializationFinished);
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
