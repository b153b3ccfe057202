// Stand-in (Google Mobile Ads): the layout a native ad is shown in; a tap on its call to action
// reports a click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Unlike Google Mobile Ads, setNativeAd only wires a click to a call-to-action view set before it,
 * and other views report nothing.
 */
public class NativeAdView extends FrameLayout {
    private View callToActionView;
    private View iconView;
    private MediaView mediaView;
    private View headlineView;
    private View bodyView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getCallToActionView() { return callToActionView; }

    public void setCallToActionView(View view) { callToActionView = view; }

    public View getIconView() { return iconView; }

    public void setIconView(View view) { iconView = view; }

    public MediaView getMediaView() { return mediaView; }

    public void setMediaView(MediaView view) { mediaView = view; }

    public View getHeadlineView() { return headlineView; }

    public void setHeadlineView(View view) { headlineView = view; }

    public View getBodyView() { return bodyView; }

    public void setBodyView(View view) { bodyView = view; }

    public void setNativeAd(NativeAd ad) {
        if (callToActionView != null && ad.adListener != null) {
            callToActionView.setOnClickListener(v -> ad.adListener.onAdClicked());
        }
    }
}
