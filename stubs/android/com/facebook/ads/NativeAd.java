// Stand-in (Facebook Audience Network): a native ad with plain text assets; a tap on the
// registered view reports a click.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private View registered;
    private boolean loaded;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config == null ? null : config.listener;
        AudienceNetworkAds.finishLoad(this, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() { return loaded; }

    public boolean isAdInvalidated() { return destroyed; }

    /**
     * The stub returns fixed text built from the placement ID, where the real SDK returns the
     * assets of the ad it loaded.
     */
    public String getAdvertiserName() { return "Ad " + placementId; }

    public String getAdBodyText() { return "An advertisement"; }

    public String getAdCallToAction() { return "Open"; }

    public boolean hasCallToAction() { return true; }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIcon) {
        registered = view;
        if (view != null) view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
    }

    public void unregisterView() {
        if (registered != null) registered.setOnClickListener(null);
        registered = null;
    }

    @Override
    public void destroy() {
        destroyed = true;
        unregisterView();
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }

    public static class NativeAdLoadConfigBuilder {
        private NativeAdListener listener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }
}
