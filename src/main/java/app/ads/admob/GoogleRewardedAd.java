package app.ads.admob;

import android.content.Context;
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
    public AppOpenAd rewardedAd;

    public GoogleRewardedAd(String place, AdvertDetail advert, AdvertListener listener) {
        super(place, advert, listener);
    }

    @Override
    public boolean isReady() {
        // True from a successful load until load() clears it.
        return rewardedAd != null;
    }

    @Override
    public void load() {
        // Drops the held ad, so isReady stays false until the next successful load.
        this.rewardedAd = null;
    }

    @Override
    public void loadAdvert(String id) {
        AppOpenAd.AppOpenAdLoadCallback callback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError p0) {
                notifyClosed();
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Stored before notifyLoaded, so listeners already see isReady as true.
                rewardedAd = ad;
                notifyLoaded();
            }
        };

        // Exceptions thrown while starting the request are reported like an async load failure,
        // through notifyClosed.
        try {
            Context context = SpaceApp.getAppContext();
            AdRequest.Builder builder = new AdRequest.Builder();
            AppOpenAd.load(context, id, builder.build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, callback);
        } catch (Exception e) {
            notifyClosed();

            e.getMessage();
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
            public void onAdFailedToShowFullScreenContent(AdError p0) {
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
        // With no activity found for this place, the show fails at once.
        if (config == null) {
            notifyFailed();
        } else {
            // The callback is attached before show(config) so it is in place for that call.
            AppOpenAd action_1 = rewardedAd;
            if (action_1 != null) {
                action_1.setFullScreenContentCallback(callback);
            }
            AppOpenAd action_2 = rewardedAd;
            if (action_2 != null) {
                action_2.show(config);
            }
        }

    }
}
