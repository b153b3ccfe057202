package app.ads.admob;

import android.content.Context;

import com.zentetro.proxymaster.spacevpn.SpaceApp;

import g.e.b.c.a.f;

import j.a.z;

import o.k_2;
import o.m.j.a.e;
import o.m.j.a.h;
import o.p.a.p_2;

/**
 * Wraps one load request for an ad unit id. Every copy made by d carries the same id and callback.
 */
@e(c = "com.zentetro.proxymaster.spacevpn.advert.google.GoogleInterstitial$load$1", f = "GoogleInterstitial.kt", l = {}, m = "invokeSuspend")
public final class GoogleInterstitialLoad extends h implements p_2<z, o.m.d<? super k_2>, Object> {
    public final String id;
    public final GoogleInterstitialCallback callback;

    public GoogleInterstitialLoad(String id, GoogleInterstitialCallback call, o.m.d completion) {
        super(2, completion);
        this.id = id;
        this.callback = call;
    }

    @Override
    public final o.m.d<k_2> d(Object obj, o.m.d<?> completion) {
        // A fresh instance for each completion, sharing the same id and callback references.
        return (o.m.d<k_2>) (o.m.d) new GoogleInterstitialLoad(this.id, this.callback, completion);
    }

    @Override
    public final Object a(z z, o.m.d<? super k_2> dVar) {
        String id_ = this.id;
        GoogleInterstitialCallback callback = this.callback;
        k_2 unit = k_2.a;
        l.u.b.a.x0.a.t(unit);

        Context context = SpaceApp.getAppContext();
        f.a builder = new f.a();
        // Issues a new request with a default builder. The outcome reaches the callback, not the
        // return value.
        g.e.b.c.a.z.a.a(context, id_, new f(builder), callback);

        return unit;
    }

    @Override
    public final Object f(Object $result) {
        l.u.b.a.x0.a.t($result);
        String id_ = this.id;
        GoogleInterstitialCallback callback = this.callback;

        Context context = SpaceApp.getAppContext();
        f.a builder = new f.a();
        // Same request as in a(); each call starts another load for the id.
        g.e.b.c.a.z.a.a(context, id_, new f(builder), callback);

        return k_2.a;
    }
}
