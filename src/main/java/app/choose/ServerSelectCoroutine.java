package app.choose;

import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;
import com.tencent.mmkv.MMKV;

import j.a.z;

import o.k_2;
import o.m.d;
import o.m.j.a.e;
import o.m.j.a.h;
import o.p.a.a;
import o.p.a.p_2;
import o.p.b.g_2;

/* compiled from: ChooseViewModel.kt */
@e(c = "com.zentetro.proxymaster.spacevpn.ui.choose.ChooseViewModel$selectServer$1", f = "ChooseViewModel.kt", l = {}, m = "invokeSuspend")
public final class ServerSelectCoroutine extends h implements p_2<z, d<? super k_2>, Object> {
    public final a onComplete;
    public final CountryServeryInfo serveryInfo;

    public ServerSelectCoroutine(CountryServeryInfo countryServeryInfo, a onComplete, d completion) {
        super(2, completion);
        this.serveryInfo = countryServeryInfo;
        this.onComplete = onComplete;
    }

    @Override
    public final d<k_2> d(Object value, d<?> completion) {
        g_2.e(completion, "completion");
        return (d<k_2>) (d) new ServerSelectCoroutine(this.serveryInfo, this.onComplete, completion);
    }

    @Override
    public final Object a(z p1, d<? super k_2> p2) {
        return ((ServerSelectCoroutine) (d) d((z) p1, (d) p2)).f(k_2.a);
    }

    @Override
    public final Object f(Object result) {
        l.u.b.a.x0.a.t(result);
        MMKV instance = MMKV.f();
        if (instance != null) {
            // LoadSelectedServerCoroutine reads this key back as a CountryServeryInfo, so both
            // sides must keep using that type.
            instance.i("server_info", new g.e.e.k_2().f(this.serveryInfo));
        }
        // This runs even when MMKV.f() yields null, and then the choice is never stored.
        this.onComplete.invoke();
        return k_2.a;
    }
}
