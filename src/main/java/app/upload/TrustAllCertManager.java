package app.upload;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import o.p.b.g_2;

public final class TrustAllCertManager implements X509TrustManager {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        g_2.e(chain, "chain");
        g_2.e(authType, "authType");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        g_2.e(chain, "chain");
        g_2.e(authType, "authType");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

}
