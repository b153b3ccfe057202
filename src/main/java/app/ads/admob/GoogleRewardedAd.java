/*
 * Loads and shows an AdMob app-open ad, requested in portrait orientation, for one placement.
 * loadAdvert stores the loaded ad in appOpenAd and calls notifyLoaded, or calls notifyClosed on
 * failure, including when AppOpenAd.load itself throws. load() clears appOpenAd, which makes
 * isReady false until the next successful load. displayAdvert finds an activity for the placement,
 * attaches a full-screen callback reporting dismissal, failure to show and impression, then shows
 * the ad.
 */
package app.ads.admob;

import android.view.ViewGroup;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.lifecycle.ActivityCallback;
import app.advert.AdvertListener;
import app.advert.BaseAdvert;
import app.base.AdvertConfig;

public final class GoogleRewardedAd extends BaseAdvert {
    /**
     * admob的广告详情
     */
    public AppOpenAd appOpenAd;

    public GoogleRewardedAd(String place, AdvertDetail advert, AdvertListener listener) {
        super(place, advert, listener);
    }

    @Override
    public boolean isReady() {
        return appOpenAd != null;
    }

    @Override
    public void load() {
        this.appOpenAd = null;
    }

    @Override
    public void loadAdvert(String id) {
        AppOpenAd.AppOpenAdLoadCallback callback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                notifyClosed();
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Set before notifyLoaded so isReady already returns true for listeners that react
                // to the load.
                appOpenAd = ad;
                notifyLoaded();
            }
        };

        // An exception while starting the load is reported the same way as an asynchronous load
        // failure, so listeners see a single failure path.
        try {
            AppOpenAd.load(SpaceApp.getAppContext(), id, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, callback);
        } catch (Exception e) {
            notifyClosed();
            e.printStackTrace();
        }
    }

    @Override
    public void displayAdvert(ViewGroup container, Integer pos) {
        FullScreenContentCallback callback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // 广告被关闭
                notifyRequested();
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
                // 广告展示失败
                notifyFailed();
            }
            @Override
            public void onAdImpression() {
                // 展示成功
                recordShow();
            }
        };

        AdvertConfig config = ActivityCallback.findActivityForPlace(place);
        if (config == null) {
            // No activity means nothing to show on; failure is reported and appOpenAd is kept for
            // a later attempt.
            notifyFailed();
        } else {
            // The callback is attached before show(config) so it is in place for that call.
            AppOpenAd ad = appOpenAd;
            if (ad != null) {
                ad.setFullScreenContentCallback(callback);
                ad.show(config);
            }
        }
    }
}
