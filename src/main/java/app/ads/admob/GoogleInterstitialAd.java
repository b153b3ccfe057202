package app.ads.admob;

import android.view.ViewGroup;

import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;

import app.lifecycle.ActivityCallback;
import app.advert.AdvertListener;
import app.advert.BaseAdvert;
import app.base.AdvertConfig;

import j.a.a.l_2;
import j.a.s0;

/**
 * Google 对接 - InterstitialAd
 */
public final class GoogleInterstitialAd extends BaseAdvert {
    /**
     * Filled only by GoogleInterstitialCallback.b after a successful load. isReady is just its
     * null check.
     */
    public g.e.b.c.a.z.a interstitialAd;

    public GoogleInterstitialAd(String place, AdvertDetail advert, AdvertListener listener) {
        super(place, advert, listener);
    }

    @Override
    public void loadAdvert(String id) {
        // Loading runs through GoogleInterstitialLoad, and results come back via a callback bound
        // to this instance.
        GoogleInterstitialCallback callback = new GoogleInterstitialCallback(this);
        l.u.b.a.x0.a.s(s0.f, l_2.b, null, new GoogleInterstitialLoad(id, callback, null), 2, null);
    }

    @Override
    public boolean isReady() {
        return interstitialAd != null;
    }

    /**
     * Does nothing. The held ad is not cleared here, so isReady keeps its value after a show.
     */
    @Override
    public void load() {
    }

    @Override
    public void displayAdvert(ViewGroup container, Integer pos) {
        g.e.b.c.a.l_2 callback = new g.e.b.c.a.l_2() {
            @Override
            public void a() {
                // 广告被关闭
                notifyRequested();
            }
            @Override
            public void b(g.e.b.c.a.a p0) {
                // 广告展示失败
                notifyFailed();
            }
            @Override
            public void c() {
                // 展示成功
                recordShow();
            }
        };

        // 开始绑定 Context 了
        AdvertConfig config = ActivityCallback.findActivityForPlace(place);
        // With no activity found for this place, the show fails at once.
        if (config == null) {
            notifyFailed();
        } else {
            // The callback is attached before d(config) so it is in place for that call.
            g.e.b.c.a.z.a action_1 = interstitialAd;
            if (action_1 != null) {
                action_1.b(callback);
            }
            g.e.b.c.a.z.a action_2 = interstitialAd;
            if (action_2 != null) {
                action_2.d(config);
            }
        }
    }
}
