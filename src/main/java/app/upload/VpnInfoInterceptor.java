package app.upload;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo;

import g.e.e.k_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

import o.p.b.g_2;

import p.c0;
import p.f0;
import p.h0;
import p.v;
import p.w;

public final class VpnInfoInterceptor implements w {

    public final static VpnInfoInterceptor instance = new VpnInfoInterceptor();

    @Override
    public final f0 a(w.a chain) throws IOException {
        g_2.e(chain, "chain");
        p.k0.h.f realChain = (p.k0.h.f) chain;
        c0 request = realChain.e;
        VpnConfigInfo cfi = null;
        try {
            File cacheDir = SpaceApp.getAppContext().getCacheDir();
            g_2.d(cacheDir, "SpaceApp.context.cacheDir");
            StringBuilder sb = new StringBuilder();
            sb.append(cacheDir.getAbsolutePath());
            sb.append("/");
            sb.append("connect_vpn_info.txt");
            File file = new File(sb.toString());
            if (file.exists()) {
                k_2 gson = new k_2();
                Charset charset = o.u.a.a;
                g_2.e(file, "$this$readText");
                g_2.e(charset, "charset");
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), charset);
                String json;
                try {
                    json = o.o.a.b(inputStreamReader);
                } catch (Throwable t) {
                    g.e.b.d.a.n(inputStreamReader, t);
                    throw t;
                }
                g.e.b.d.a.n(inputStreamReader, null);
                cfi = gson.b(json, VpnConfigInfo.class);
            }
        } catch (Exception e) {
            // A missing or unreadable config falls back to the default host below.
        }
        // Route the request to the connected server, or 0.0.0.0 when none is known.
        v.a urlBuilder = request.a_4.k();
        VpnConfigInfo cache = cfi;
        String serverName;
        if (cache == null || (serverName = cache.getMServerName()) == null) {
            serverName = "0.0.0.0";
        }
        urlBuilder.c(serverName);
        v url = urlBuilder.a();
        c0 request2 = new c0.a(request).e(url).a();
        String urlString = request2.a_4.i;
        f0 response = realChain.b(request2, realChain.b, realChain.c);
        h0 body = response.l;
        if (body != null) {
            // The body is consumed here, so the response gets a fresh copy of it.
            g_2.c(body);
            byte[] bytes = body.e();
            g_2.d(bytes, "response.body()!!.bytes()");
            Charset bodyCharset = o.u.a.a;
            String bodyText = new String(bytes, bodyCharset);
            f0.a builder = new f0.a(response);
            h0 currentBody = response.l;
            builder.g_4 = h0.r(currentBody != null ? currentBody.o() : null, bodyText);
            return builder.a();
        }
        return response;
    }
}
