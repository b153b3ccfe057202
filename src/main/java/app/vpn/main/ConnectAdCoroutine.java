package app.vpn.main;

import android.content.Context;

import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity;

import app.advert.manager.AdvertManager;

import j.a.z;

import o.k_2;
import o.m.d;
import o.m.j.a.e;
import o.m.j.a.h;
import o.p.a.p_2;
import o.p.b.g_2;

/* compiled from: MainActivity.kt */
@e(c = "com.zentetro.proxymaster.spacevpn.ui.main.MainActivity$startConnectVpn$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class ConnectAdCoroutine extends h implements p_2<z, d<? super k_2>, Object> {
    public final MainActivity activity;

    public ConnectAdCoroutine(MainActivity mainActivity, d completion) {
        super(2, completion);
        this.activity = mainActivity;
    }

    @Override
    public final d<k_2> d(Object value, d<?> completion) {
        g_2.e(completion, "completion");
        return (d<k_2>) (d) new ConnectAdCoroutine(this.activity, completion);
    }

    @Override
    public final Object a(z p1, d<? super k_2> p2) {
        return ((ConnectAdCoroutine) (d) d((z) p1, (d) p2)).f(k_2.a);
    }

    @Override
    public final Object f(Object result) {
        l.u.b.a.x0.a.t(result);
        // Asks for the ad_connect slot with this activity first, then for the ad_result slot.
        AdvertManager.instance.showAd("ad_connect", this.activity);
        AdvertManager.instance.showAd("ad_result", (Context) null);
        return k_2.a;
    }
}
