package app.vpn.main;

import com.tencent.mmkv.MMKV;

import j.a.z;

import o.k_2;
import o.m.d;
import o.m.j.a.e;
import o.m.j.a.h;
import o.p.a.p_2;
import o.p.b.g_2;

/* compiled from: MainViewModel.kt */
@e(c = "com.zentetro.proxymaster.spacevpn.ui.main.MainViewModel$saveConnectedServerInfo$1", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class SaveConnectedServerCoroutine extends h implements p_2<z, d<? super k_2>, Object> {
    public SaveConnectedServerCoroutine(d completion) {
        super(2, completion);
    }

    @Override
    public final d<k_2> d(Object value, d<?> completion) {
        g_2.e(completion, "completion");
        return (d<k_2>) (d) new SaveConnectedServerCoroutine(completion);
    }

    @Override
    public final Object a(z p1, d<? super k_2> p2) {
        return ((SaveConnectedServerCoroutine) (d) d((z) p1, (d) p2)).f(k_2.a);
    }

    @Override
    public final Object f(Object result) {
        l.u.b.a.x0.a.t(result);
        MMKV instance = MMKV.f();
        if (instance != null) {
            // Copies the choice as it stands, empty or missing values included, so
            // connected_server_info matches server_info at the moment this runs.
            instance.i("connected_server_info", instance.e("server_info"));
        }
        return k_2.a;
    }
}
