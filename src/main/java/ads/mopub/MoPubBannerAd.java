/*
 * Wraps a MoPub banner of 50 dp height as a BaseAdvert. loadAdvert builds a MoPubView on the
 * application context, starts a request and keeps the view in bannerView. Its listener turns MoPub
 * callbacks into the base class's loaded, closed and click notifications.
 */
package ads.mopub;

import android.content.Context;
import android.view.ViewGroup;

import app.advert.AdvertListener;
import app.advert.BaseAdvert;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;


public final class MoPubBannerAd extends BaseAdvert {

    public MoPubView bannerView;

    public MoPubBannerAd(String place, AdvertDetail advert, AdvertListener listener) {
        super(place, advert, listener);
    }

    @Override
    public boolean isReady() {
        // Reports ready whether or not a banner has loaded.
        return true;
    }

    @Override
    public void load() {
        // Only tears down the banner kept from an earlier loadAdvert; it starts no request.
        MoPubView banner = this.bannerView;
        if (banner != null) {
            banner.destroy();
        }
    }

    @Override
    public void loadAdvert(String id) {
        Context context = SpaceApp.getAppContext();
        MoPubView banner = new MoPubView(context);
        banner.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
        banner.setAdUnitId(id);
        banner.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                // Stores the view MoPub hands back, which is the same instance already kept after
                // loadAd.
                bannerView = banner;
                notifyLoaded();
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode code) {
                // A failure is reported as a close. The stored banner is then destroyed and
                // cleared, so a later load() has nothing left to destroy.
                notifyClosed();
                MoPubView adView = bannerView;
                if (adView != null) {
                    adView.destroy();
                }
                bannerView = null;
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                recordClick();
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        });
        banner.loadAd();
        bannerView = banner;
    }

    @Override
    public void displayAdvert(ViewGroup container, Integer order) {
        // Only the impression is reported here.
        recordShow();
    }

}
