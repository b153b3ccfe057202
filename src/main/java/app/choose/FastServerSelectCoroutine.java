package app.choose;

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
@e(c = "com.zentetro.proxymaster.spacevpn.ui.choose.ChooseViewModel$selectFastServer$1", f = "ChooseViewModel.kt", l = {}, m = "invokeSuspend")
public final class FastServerSelectCoroutine extends h implements p_2<z, d<? super k_2>, Object> {
    public final a onComplete;

    public FastServerSelectCoroutine(a onComplete, d completion) {
        super(2, completion);
        this.onComplete = onComplete;
    }

    @Override
    public final d<k_2> d(Object value, d<?> completion) {
        g_2.e(completion, "completion");
        return (d<k_2>) (d) new FastServerSelectCoroutine(this.onComplete, completion);
    }

    @Override
    public final Object a(z p1, d<? super k_2> p2) {
        return ((FastServerSelectCoroutine) (d) d((z) p1, (d) p2)).f(k_2.a);
    }

    @Override
    public final Object f(Object result) {
        l.u.b.a.x0.a.t(result);
        // When MMKV.f() yields null nothing is cleared, but onComplete still runs, so the screen
        // still closes.
        MMKV instance = MMKV.f();
        if (instance != null) {
            // LoadSelectedServerCoroutine passes null for a zero-length value, so this resets to
            // no chosen server.
            instance.i("server_info", "");
        }
        this.onComplete.invoke();
        return k_2.a;
    }
}
