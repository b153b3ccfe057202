// Stand-in (MoPub): loads a native ad for an ad unit.
package com.mopub.nativeads;

import android.content.Context;

import com.mopub.common.MoPub;

public class MoPubNative {
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private MoPubStaticNativeAdRenderer renderer;

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) { this.renderer = renderer; }

    public void makeRequest(RequestParameters parameters) {
        MoPub.post(() -> {
            if (listener == null) return;
            if (MoPub.failLoads || renderer == null) listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
            else listener.onNativeLoad(new NativeAd(renderer, adUnitId));
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
