// Stand-in (Facebook Audience Network): an interstitial; its show reports shown and dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.finishLoad(this, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() { return loaded; }

    public boolean isAdInvalidated() { return destroyed; }

    /**
     * The stub reports displayed, impression and dismissed at once; the real SDK opens a
     * full-screen ad that is dismissed when the user closes it.
     */
    public boolean show() {
        if (!loaded || destroyed) return false;
        AudienceNetworkAds.post(() -> {
            if (listener == null) return;
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }
}
