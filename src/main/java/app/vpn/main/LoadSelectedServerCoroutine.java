package app.vpn.main;

import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;
import com.tencent.mmkv.MMKV;

import j.a.z;

import o.k_2;
import o.m.d;
import o.m.j.a.e;
import o.m.j.a.h;
import o.p.a.l_2;
import o.p.a.p_2;
import o.p.b.g_2;

/* compiled from: MainViewModel.kt */
@e(c = "com.zentetro.proxymaster.spacevpn.ui.main.MainViewModel$getSelectServer$1", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadSelectedServerCoroutine extends h implements p_2<z, d<? super k_2>, Object> {
    public final l_2 callback;

    public LoadSelectedServerCoroutine(l_2 callback, d completion) {
        super(2, completion);
        this.callback = callback;
    }

    @Override
    public final d<k_2> d(Object value, d<?> completion) {
        g_2.e(completion, "completion");
        return (d<k_2>) (d) new LoadSelectedServerCoroutine(this.callback, completion);
    }

    @Override
    public final Object a(z p1, d<? super k_2> p2) {
        return ((LoadSelectedServerCoroutine) (d) d((z) p1, (d) p2)).f(k_2.a);
    }

    @Override
    public final Object f(Object result) {
        l.u.b.a.x0.a.t(result);
        // If MMKV.f() yields null the callback is never called, so callers must not wait on it.
        MMKV instance = MMKV.f();
        if (instance != null) {
            String serverInfo = instance.e("server_info");
            // A missing entry is treated the same as an empty one.
            if (serverInfo == null) {
                serverInfo = "";
            }
            g_2.d(serverInfo, "decodeString(Constants.SERVER_INFO) ?: \"\"");
            // an empty stored value means no server has been chosen
            if (serverInfo.length() > 0) {
                // Turns the value written by ServerSelectCoroutine back into a CountryServeryInfo.
                this.callback.b(new g.e.e.k_2().b(serverInfo, CountryServeryInfo.class));
            } else {
                this.callback.b(null);
            }
        }
        return k_2.a;
    }
}
