/*
 * Wraps an Audience Network banner of fixed 50-dp height as a BaseAdvert. loadAdvert creates the
 * AdView on the application context, attaches a listener through a load config that reports load,
 * click and error, starts the load and keeps the view in adView. An error destroys and clears
 * adView, while load() destroys it but leaves the field set. isReady is always true, and
 * displayAdvert only records a show.
 */
package app.ads.facebook;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;

import app.advert.AdvertListener;
import app.advert.BaseAdvert;

/**
 * 广告详情 Facebook
 * <p>
 * Facebook - Banner
 */
public final class FacebookBannerAd extends BaseAdvert {
    public com.facebook.ads.AdView adView;

    public FacebookBannerAd(String place, AdvertDetail advert, AdvertListener listener) {
        super(place, advert, listener);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void load() {
        com.facebook.ads.AdView banner = adView;
        if (banner != null) {
            banner.destroy();
        }
    }

    @Override
    public void loadAdvert(String id) {
        Context context = SpaceApp.getAppContext();
        com.facebook.ads.AdView view = new com.facebook.ads.AdView(context, id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                recordClick();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                notifyLoaded();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Listeners hear of the failure first; only then is the held view destroyed and
                // the field set to null.
                notifyClosed();

                com.facebook.ads.AdView banner = adView;
                if (banner != null) {
                    banner.destroy();
                }
                adView = null;
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The listener travels inside the load config, so it is built into config before loadAd;
        // the view is stored only after the request has started.
        com.facebook.ads.AdView.AdViewLoadConfig config = view.buildLoadAdConfig().withAdListener(adListener).build();
        view.loadAd(config);

        adView = view;
    }

    @Override
    public void displayAdvert(ViewGroup container, Integer pos) {
        recordShow();
    }
}
