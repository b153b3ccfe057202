package app.upload;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;


import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class VpnInfoInterceptor implements Interceptor {

    public final static VpnInfoInterceptor instance = new VpnInfoInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        VpnConfigInfo cfi = null;
        try {
            File cacheDir = SpaceApp.getAppContext().getCacheDir();
            StringBuilder sb = new StringBuilder();
            sb.append(cacheDir.getAbsolutePath());
            sb.append("/");
            sb.append("connect_vpn_info.txt");
            File file = new File(sb.toString());
            if (file.exists()) {
                Gson gson = new Gson();
                Charset charset = kotlin.text.Charsets.UTF_8;
                InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), charset);
                String json;
                try {
                    json = kotlin.io.TextStreamsKt.readText(inputStreamReader);
                } catch (Throwable t) {
                    kotlin.io.CloseableKt.closeFinally(inputStreamReader, t);
                    throw t;
                }
                kotlin.io.CloseableKt.closeFinally(inputStreamReader, null);
                cfi = gson.fromJson(json, VpnConfigInfo.class);
            }
        } catch (Exception e) {
            // A missing or unreadable config falls back to the default host below.
        }
        // Route the request to the connected server, or 0.0.0.0 when none is known.
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        VpnConfigInfo cache = cfi;
        String serverName;
        if (cache == null || (serverName = cache.getMServerName()) == null) {
            serverName = "0.0.0.0";
        }
        urlBuilder.host(serverName);
        HttpUrl url = urlBuilder.build();
        Request request2 = request.newBuilder().url(url).build();
        String urlString = request2.url().toString();
        Response response = chain.proceed(request2);
        ResponseBody body = response.body();
        if (body != null) {
            // The body is consumed here, so the response gets a fresh copy of it.
            byte[] bytes = body.bytes();
            Charset bodyCharset = kotlin.text.Charsets.UTF_8;
            String bodyText = new String(bytes, bodyCharset);
            Response.Builder builder = response.newBuilder();
            ResponseBody currentBody = response.body();
            builder.body(ResponseBody.create(currentBody != null ? currentBody.contentType() : null, bodyText));
            return builder.build();
        }
        return response;
    }
}
