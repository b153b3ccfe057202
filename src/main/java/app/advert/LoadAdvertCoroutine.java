package app.advert;

import j.a.z;

import o.k_2;
import o.m.d;
import o.m.j.a.e;
import o.m.j.a.h;
import o.p.a.p_2;
import o.p.b.g_2;

@e(
        c = "com.zentetro.proxymaster.spacevpn.advert.BaseAdvert$loadAdvert$1",
        f = "BaseAdvert.kt",
        l = {}, m = "invokeSuspend"
)
public final class LoadAdvertCoroutine extends h implements p_2<z, d<? super k_2>, Object> {
    // Both a and f do the same work. They pass owner.advert.getI() to loadAdvert, and the later
    // place, getW and getI reads leave the result unchanged.
    public final BaseAdvert owner;

    @Override
    public final Object a(z scope, d<? super k_2> completion) {
        g_2.e(completion, "completion");
        BaseAdvert owner = this.owner;
        completion.getContext();
        k_2 unit = k_2.a;
        l.u.b.a.x0.a.t(unit);
        owner.loadAdvert(owner.advert.getI());
        String place = owner.place;
        owner.advert.getW();
        owner.advert.getI();
        return unit;
    }

    @Override
    public final Object f(Object p1) {
        l.u.b.a.x0.a.t(p1);
        BaseAdvert owner = this.owner;
        owner.loadAdvert(owner.advert.getI());
        String place = this.owner.place;
        this.owner.advert.getW();
        this.owner.advert.getI();
        return k_2.a;
    }

    public LoadAdvertCoroutine(BaseAdvert owner, d completion) {
        super(2, completion);
        this.owner = owner;
    }

    @Override
    public final d<k_2> d(Object value, d<?> completion) {
        g_2.e(completion, "completion");
        return (d<k_2>) (d) new LoadAdvertCoroutine(this.owner, completion);
    }
}
