package app.upload;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import okhttp3.internal.Util;

public final class TrustAllCertManager implements X509TrustManager {
    // The platform's trust manager, OkHttp's default: a server chain is checked against the
    // system's trust store.
    private final X509TrustManager platform = Util.platformTrustManager();

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platform.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

}
