package app.base;

import android.content.Context;

import com.zentetro.proxymaster.spacevpn.SpaceApp;

import o.p.b.g_2;

import app.upload.SpaceService;

import s.b0;
import s.g0.a.k_2;

public abstract class SpaceServiceBase {

    public SpaceService spaceService;

    public final void initService(Context context) {
        g_2.e(context, "context");
        if (SpaceApp.getRetrofit() == null) {
            b0.b builder = new b0.b();
            builder.d(SpaceApp.createHttpClient(context));
            builder.b("https://backend.example");
            builder.a(k_2.c());
            SpaceApp.setRetrofit(builder.c());
        }
        b0 retrofit = SpaceApp.getRetrofit();
        g_2.c(retrofit);
        Object service = retrofit.b(SpaceService.class);
        g_2.d(service, "SpaceApp.getRetrofit(con\u2026SpaceService::class.java)");
        spaceService = (SpaceService) service;
    }

    public final SpaceService getSpaceService() {
        SpaceService service = spaceService;
        if (service != null) {
            return service;
        }
        g_2.k("spaceService");
        throw null;
    }

}
