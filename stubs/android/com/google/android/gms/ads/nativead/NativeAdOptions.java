// Stand-in (Google Mobile Ads): native ad options.
package com.google.android.gms.ads.nativead;

/**
 * Unlike Google Mobile Ads, the placement set is dropped.
 */
public class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;

    public static class Builder {
        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
