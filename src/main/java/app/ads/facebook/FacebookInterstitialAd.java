/*
 * Loads and shows an Audience Network interstitial for one placement. loadAdvert creates the ad on
 * the application context, stores it in interstitialAd at once and starts the load. Its listener
 * maps loaded, error, displayed, dismissed and clicked events onto notifyLoaded, notifyClosed,
 * recordShow, notifyRequested and recordClick. isReady asks the ad itself whether it has loaded
 * and is still valid. displayAdvert calls show on the held ad, and load() destroys it but keeps
 * the reference.
 */
package app.ads.facebook;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;

import app.advert.AdvertListener;
import app.advert.BaseAdvert;

/**
 * Facebook 对接 - InterstitialAd
 */
public final class FacebookInterstitialAd extends BaseAdvert {
    public InterstitialAd interstitialAd;

    public FacebookInterstitialAd(String place, AdvertDetail advert, AdvertListener listener) {
        super(place, advert, listener);
    }

    @Override
    public boolean isReady() {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd == null) {
            return false;
        }
        // An ad that is stored but still loading gives false, as does one that loaded and was
        // later invalidated; only a loaded, valid ad gives true.
        return interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public void load() {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    @Override
    public void loadAdvert(String id) {
        Context context = SpaceApp.getAppContext();
        com.facebook.ads.InterstitialAd interstitial = new com.facebook.ads.InterstitialAd(context, id);
        // Stored before the load starts, so isReady can query the ad while it is still loading and
        // report false.
        this.interstitialAd = interstitial;

        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                recordShow();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                notifyRequested();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                notifyLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                recordClick();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                notifyClosed();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        if (interstitial != null) {
            InterstitialAd.InterstitialLoadAdConfig config = interstitial.buildLoadAdConfig().withAdListener(adListener).build();
            interstitial.loadAd(config);
        }
    }

    @Override
    public void displayAdvert(ViewGroup container, Integer pos) {
        InterstitialAd interstitial = interstitialAd;
        if (interstitial != null) {
            interstitial.show();
        }
    }
}
