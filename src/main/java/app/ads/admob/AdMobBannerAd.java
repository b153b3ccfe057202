/*
 * Wraps an AdMob adaptive banner as a BaseAdvert. loadAdvert builds a new AdView on the
 * application context and sizes it to the screen width. It wires the view's listener to
 * notifyLoaded, notifyClosed and recordClick, starts the request and keeps the view in bannerView.
 * A failed load destroys and clears bannerView, while load() destroys it without clearing. isReady
 * returns true whatever the load state, and displayAdvert only counts a show.
 */
package app.ads.admob;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;

import app.advert.AdvertListener;
import app.advert.BaseAdvert;

/**
 * 广告详情 AdMob
 *
 * AdMob - Banner
 */
public final class AdMobBannerAd extends BaseAdvert {
    /**
     * 广告缓存
     */
    public AdView bannerView;

    public AdMobBannerAd(String place, AdvertDetail advert, AdvertListener listener) {
        super(place, advert, listener);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void load() {
        // Calls destroy() on the held banner but keeps the field set.
        BaseAdView banner = bannerView;
        if (banner != null) {
            banner.destroy();
        }
    }

    @Override
    public void loadAdvert(String id) {
        Context context = SpaceApp.getAppContext();
        AdView banner = new AdView(context);

        // 基本广告展示属性
        banner.setAdUnitId(id);
        // Size comes from getAdSize, so the banner spans the current screen width in the current
        // orientation.
        banner.setAdSize(getAdSize(context));

        // 回调监听
        AdListener callback = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                notifyClosed();

                // The listener hears about the failure first, then destroy() is called on the held
                // banner and the field is cleared.
                BaseAdView banner = bannerView;
                if (banner != null) {
                    banner.destroy();
                }
                bannerView = null;
            }

            @Override
            public void onAdLoaded() {
                notifyLoaded();
            }

            @Override
            public void onAdClicked() {
                recordClick();
            }
        };
        banner.setAdListener(callback);

        // 开始加载广告
        banner.loadAd(new AdRequest.Builder().build());

        // Stored only after the listener is attached and the request has started; a later failure
        // callback destroys and nulls this same reference.
        bannerView = banner;
    }

    @Override
    public void displayAdvert(ViewGroup container, Integer pos) {
        recordShow();
    }

    /**
     * 获取广告的大小
     */
    private AdSize getAdSize(Context context) {
        // Converts the screen width from pixels to density-independent units, truncating: 1080 px
        // at density 2.75 gives 392.7, which the cast turns into 392.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);

        // 按宽度计算自适应横幅高度
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }
}
