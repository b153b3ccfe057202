/*
 * Loads and shows an AdMob interstitial for one placement. loadAdvert launches
 * GoogleInterstitialLoad on the main dispatcher in GlobalScope with a GoogleInterstitialCallback,
 * which stores the loaded ad in interstitialAd and calls notifyLoaded, or calls notifyClosed on
 * failure. displayAdvert finds an activity for the placement through ActivityCallback, attaches a
 * full-screen callback and shows the stored ad. That callback reports dismissal, failure to show
 * and impression.
 */
package app.ads.admob;

import android.view.ViewGroup;

import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;

import app.lifecycle.ActivityCallback;
import app.advert.AdvertListener;
import app.advert.BaseAdvert;
import app.base.AdvertConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Google 对接 - InterstitialAd
 */
public final class GoogleInterstitialAd extends BaseAdvert {
    /**
     * Filled only by GoogleInterstitialCallback.onAdLoaded after a successful load. isReady is just its
     * null check.
     */
    public InterstitialAd interstitialAd;

    public GoogleInterstitialAd(String place, AdvertDetail advert, AdvertListener listener) {
        super(place, advert, listener);
    }

    @Override
    public void loadAdvert(String id) {
        GoogleInterstitialCallback callback = new GoogleInterstitialCallback(this);
        // The callback object holds this instance so it can write interstitialAd when the request
        // finishes; the coroutine starts with a null completion.
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new GoogleInterstitialLoad(id, callback, null));
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null;
    }

    /**
     * Empty, so a stored interstitialAd is left in place and isReady keeps its value.
     */
    @Override
    public void load() {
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

        // 开始绑定 Context 了
        AdvertConfig config = ActivityCallback.findActivityForPlace(place);
        // Without an activity for the placement there is nothing to show on, so failure is
        // reported at once and the loaded ad stays held.
        if (config == null) {
            notifyFailed();
        } else {
            // The callback is attached before show(config) so it is in place for that call.
            InterstitialAd ad = interstitialAd;
            if (ad != null) {
                ad.setFullScreenContentCallback(callback);
                ad.show(config);
            }
        }
    }
}
