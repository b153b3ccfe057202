package app.ads.admob;

import android.content.Context;
import android.view.ViewGroup;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail;

import g.e.b.c.a.f;
import g.e.b.c.a.l_2;
import g.e.b.c.a.m;

import app.lifecycle.ActivityCallback;
import app.advert.AdvertListener;
import app.advert.BaseAdvert;
import app.base.AdvertConfig;

public final class GoogleRewardedAd extends BaseAdvert {
    /**
     * admob的广告详情
     */
    public g.e.b.c.a.u.a rewardedAd;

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
        g.e.b.c.a.u.a.a_2 callback = new g.e.b.c.a.u.a.a_2() {
            @Override
            public void a(m p0) {
                notifyClosed();
            }

            @Override
            public void b(g.e.b.c.a.u.a ad) {
                // Stored before notifyLoaded, so listeners already see isReady as true.
                rewardedAd = ad;
                notifyLoaded();
            }
        };

        // Exceptions thrown while starting the request are reported like an async load failure,
        // through notifyClosed.
        try {
            Context context = SpaceApp.getAppContext();
            f.a builder = new f.a();
            g.e.b.c.a.u.a.a(context, id, new f(builder), 1, callback);
        } catch (Exception e) {
            notifyClosed();

            e.getMessage();
            e.printStackTrace();
        }
    }

    @Override
    public void displayAdvert(ViewGroup container, Integer pos) {
        l_2 callback = new l_2() {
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

        AdvertConfig config = ActivityCallback.findActivityForPlace(place);
        // With no activity found for this place, the show fails at once.
        if (config == null) {
            notifyFailed();
        } else {
            // The callback is attached before c(config) so it is in place for that call.
            g.e.b.c.a.u.a action_1 = rewardedAd;
            if (action_1 != null) {
                action_1.b(callback);
            }
            g.e.b.c.a.u.a action_2 = rewardedAd;
            if (action_2 != null) {
                action_2.c(config);
            }
        }

    }
}
