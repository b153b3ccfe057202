package app.upload;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public final class TrustAllHostnameVerifier implements HostnameVerifier {
    public final static TrustAllHostnameVerifier instance = new TrustAllHostnameVerifier();

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // OkHttp's default check: the certificate must be for this host name or address.
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
