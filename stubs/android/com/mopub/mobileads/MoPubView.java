// Stand-in (MoPub): a banner, a plain view.
package com.mopub.mobileads;

import android.content.Context;
import android.widget.FrameLayout;

import com.mopub.common.MoPub;

public class MoPubView extends FrameLayout {
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdSize(MoPubAdSize size) {}

    public void setAdUnitId(String adUnitId) {}

    public void setBannerAdListener(BannerAdListener listener) { this.listener = listener; }

    public void loadAd() {
        MoPub.post(() -> {
            if (listener == null) return;
            if (MoPub.failLoads) listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
            else listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        listener = null;
    }

    public enum MoPubAdSize { HEIGHT_50 }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
