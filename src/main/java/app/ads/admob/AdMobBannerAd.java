package app.ads.admob;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;

import g.e.b.c.a.f;
import g.e.b.c.a.i;
import g.e.b.c.a.k_2;
import g.e.b.c.a.m;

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
    public i bannerView;

    public AdMobBannerAd(String place, AdvertDetail advert, AdvertListener listener) {
        super(place, advert, listener);
    }

    @Override
    public boolean isReady() {
        // Always true, as with the Facebook banner.
        return true;
    }

    @Override
    public void load() {
        // Calls a() on the held banner but keeps the field set.
        k_2 banner = bannerView;
        if (banner != null) {
            banner.a();
        }
    }

    @Override
    public void loadAdvert(String id) {
        Context context = SpaceApp.getAppContext();
        i banner = new i(context);

        // 基本广告展示属性
        banner.setAdUnitId(id);
        // The size comes from the current screen width in dp and is fixed before loading starts.
        g.e.b.c.a.g_2 googleSize = getAdSize(context);
        banner.setAdSize(googleSize);

        // 回调监听
        g.e.b.c.a.c callback = new g.e.b.c.a.c() {
            @Override
            public void c(m p0) {
                notifyClosed();

                // The listener hears about the failure first, then a() is called on the held
                // banner and the field is cleared.
                k_2 banner = bannerView;
                if (banner != null) {
                    banner.a();
                }
                bannerView = null;
            }

            @Override
            public void e() {
                notifyLoaded();
            }

            @Override
            public void g() {
                recordClick();
            }
        };
        banner.setAdListener(callback);

        // 开始加载广告
        f.a builder = new f.a();
        f request = new f(builder);
        banner.b(request);

        // Stored only after the request has been issued.
        bannerView = banner;
    }

    @Override
    public void displayAdvert(ViewGroup container, Integer pos) {
        recordShow();
    }

    /**
     * 获取广告的大小
     */
    private g.e.b.c.a.g_2 getAdSize(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Width in dp, truncated: 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // 取屏幕高度（dp），拿不到时为 -1
        Context appContext = SpaceApp.getAppContext();
        Resources appResources;
        DisplayMetrics appMetrics;
        Configuration configuration;
        int screenHeightDp;
        // Falls back to -1 when the app context, its resources, metrics or configuration are
        // missing.
        if (appContext != null && (appResources = (appContext.getApplicationContext() != null
                ? appContext.getApplicationContext() : appContext).getResources()) != null
                && (appMetrics = appResources.getDisplayMetrics()) != null
                && (configuration = appResources.getConfiguration()) != null) {
            int orientation = configuration.orientation;
            // Rounded to whole dp: 2340 px at density 2.75 gives 851.
            screenHeightDp = Math.round((orientation == orientation ? appMetrics.heightPixels : appMetrics.widthPixels)
                    / appMetrics.density);
        } else {
            screenHeightDp = -1;
        }

        // 按宽度计算自适应横幅高度，限制在 50 到屏幕高度 15%（最多 90）之间
        g.e.b.c.a.g_2 adSize;
        if (screenHeightDp == -1) {
            // Without a screen height the fixed size g_2.q is used.
            adSize = g.e.b.c.a.g_2.q;
        } else {
            // The cap is 15% of screen height and never above 90. 851 dp gives round(127.65) =
            // 128, so the cap is 90.
            int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15F));
            int height;
            // Each width band scales the height. 700 dp gives 700/728*90 = 86.5, rounded to 87.
            // 392 dp falls into the last band: 392/320*50 = 61.25, rounded to 61.
            if (adWidth > 655) {
                height = Math.round(adWidth / 728.0F * 90.0F);
            } else if (adWidth > 632) {
                height = 81;
            } else if (adWidth > 526) {
                height = Math.round(adWidth / 468.0F * 60.0F);
            } else if (adWidth > 432) {
                height = 68;
            } else {
                height = Math.round(adWidth / 320.0F * 50.0F);
            }
            // Clamped to 50..maxHeight, with the floor of 50 winning when the cap is lower. A 300
            // dp screen caps at 45, so the result is 50.
            int adHeight = Math.max(Math.min(height, maxHeight), 50);
            adSize = new g.e.b.c.a.g_2(adWidth, adHeight);
        }
        // Set on every returned size, including the fallback.
        adSize.d = true;
        return adSize;
    }
}
