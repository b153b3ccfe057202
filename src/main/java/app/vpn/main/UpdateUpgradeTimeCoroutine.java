package app.vpn.main;

import com.tencent.mmkv.MMKV;

import j.a.z;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import o.k_2;
import o.m.d;
import o.m.j.a.e;
import o.m.j.a.h;
import o.p.a.p_2;
import o.p.b.g_2;

/* compiled from: MainViewModel.kt */
@e(c = "com.zentetro.proxymaster.spacevpn.ui.main.MainViewModel$updateUpgradeTime$1", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class UpdateUpgradeTimeCoroutine extends h implements p_2<z, d<? super k_2>, Object> {
    public UpdateUpgradeTimeCoroutine(d completion) {
        super(2, completion);
    }

    @Override
    public final d<k_2> d(Object value, d<?> completion) {
        g_2.e(completion, "completion");
        return (d<k_2>) (d) new UpdateUpgradeTimeCoroutine(completion);
    }

    @Override
    public final Object a(z p1, d<? super k_2> p2) {
        return ((UpdateUpgradeTimeCoroutine) (d) d((z) p1, (d) p2)).f(k_2.a);
    }

    @Override
    public final Object f(Object result) {
        l.u.b.a.x0.a.t(result);
        MMKV instance = MMKV.f();
        if (instance != null) {
            Date date = new Date(System.currentTimeMillis());
            // The date uses the default locale and time zone. The pattern yields a ten-character
            // string with a four-digit year and zero-padded month and day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String format = simpleDateFormat.format(date);
            g_2.d(format, "format.format(time)");
            // Only the day is kept, so repeated calls on the same day store the same value.
            instance.i("upgrade_info", format);
        }
        return k_2.a;
    }
}
