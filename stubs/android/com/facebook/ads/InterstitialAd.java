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
        AudienceNetworkAds.finishLoad(this, new Forward(this));
    }

    public boolean isAdLoaded() { return loaded; }

    public boolean isAdInvalidated() { return destroyed; }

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

    /** Marks the ad loaded before the app hears of it. */
    private static final class Forward implements AdListener {
        private final InterstitialAd ad;

        Forward(InterstitialAd ad) {
            this.ad = ad;
        }

        @Override
        public void onError(Ad a, AdError adError) {
            if (ad.listener != null) ad.listener.onError(a, adError);
        }

        @Override
        public void onAdLoaded(Ad a) {
            ad.loaded = true;
            if (ad.listener != null) ad.listener.onAdLoaded(a);
        }

        @Override
        public void onAdClicked(Ad a) {}

        @Override
        public void onLoggingImpression(Ad a) {}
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
