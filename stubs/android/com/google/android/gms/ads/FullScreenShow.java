// Part of the Google Mobile Ads stand-in: how its full-screen ads load and show.
package com.google.android.gms.ads;

import java.util.function.Consumer;

public final class FullScreenShow {
    private FullScreenShow() {
    }

    public static void load(Runnable loaded, Consumer<LoadAdError> failed) {
        MobileAds.post(() -> {
            if (MobileAds.failLoads) failed.accept(LoadAdError.noFill());
            else loaded.run();
        });
    }

    /** The ad is seen, then dismissed. */
    public static void show(FullScreenContentCallback callback) {
        if (callback == null) return;
        MobileAds.post(() -> {
            callback.onAdImpression();
            callback.onAdDismissedFullScreenContent();
        });
    }
}
