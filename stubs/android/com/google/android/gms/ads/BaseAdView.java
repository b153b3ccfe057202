// Stand-in (Google Mobile Ads): a banner view, a plain view here.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private AdListener listener;
    private String adUnitId;
    private AdSize adSize;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    /**
     * The stub reports a result without any network request, unlike the real SDK.
     */
    public void loadAd(AdRequest request) {
        MobileAds.post(() -> {
            if (listener == null) return;
            if (MobileAds.failLoads) listener.onAdFailedToLoad(LoadAdError.noFill());
            else listener.onAdLoaded();
        });
    }

    public void destroy() {
        listener = null;
    }
}
