// Stand-in (MoPub): a loaded native ad with plain text assets.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    final MoPubStaticNativeAdRenderer renderer;
    final String title;
    final String text = "An advertisement";
    final String callToAction = "Open";
    private MoPubNativeEventListener listener;

    NativeAd(MoPubStaticNativeAdRenderer renderer, String adUnitId) {
        this.renderer = renderer;
        this.title = "Ad " + adUnitId;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) { this.listener = listener; }

    /** The ad is on screen: its impression counts, and a tap on it is a click. */
    void shown(View view) {
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
        });
        if (listener != null) listener.onImpression(view);
    }

    public void destroy() {
        listener = null;
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
