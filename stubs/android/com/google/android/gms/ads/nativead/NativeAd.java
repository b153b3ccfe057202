// Stand-in (Google Mobile Ads): a loaded native ad with plain text assets.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

/**
 * Unlike Google Mobile Ads, its assets are fixed text and a plain colour icon, and media content
 * is null.
 */
public class NativeAd {
    private final String adUnitId;
    final AdListener adListener;
    private final Image icon = new Image();

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() { return "Ad " + adUnitId; }

    public String getBody() { return "An advertisement"; }

    public String getCallToAction() { return "Open"; }

    public Image getIcon() { return icon; }

    public MediaContent getMediaContent() { return null; }

    public void destroy() {}

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public static class Image {
        public Drawable getDrawable() { return new ColorDrawable(Color.rgb(0xff, 0xa0, 0x00)); }
    }
}
