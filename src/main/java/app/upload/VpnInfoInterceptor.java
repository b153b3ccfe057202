/*
 * An OkHttp interceptor that sends each request to the host of the currently connected VPN server.
 * On every call it rereads a JSON config file from the app cache directory and swaps the URL's
 * host for the stored server name. It then proceeds and rebuilds the response body from its bytes.
 */
package app.upload;

import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;


import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class VpnInfoInterceptor implements Interceptor {

    /**
     * The class holds no fields, so one shared instance can serve any number of clients.
     */
    public final static VpnInfoInterceptor instance = new VpnInfoInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        VpnConfigInfo configInfo = null;
        try {
            // The file is read on each request, so a newly written server name applies to the very
            // next call.
            File file = new File(SpaceApp.getAppContext().getCacheDir().getAbsolutePath() + "/connect_vpn_info.txt");
            if (file.exists()) {
                String json;
                try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), kotlin.text.Charsets.UTF_8)) {
                    json = kotlin.io.TextStreamsKt.readText(inputStreamReader);
                }
                configInfo = new Gson().fromJson(json, VpnConfigInfo.class);
            }
        } catch (Exception e) {
            // A missing or unreadable config falls back to the default host below.
        }
        // Route the request to the connected server, or 0.0.0.0 when none is known.
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        String serverName;
        if (configInfo == null || (serverName = configInfo.getMServerName()) == null) {
            serverName = "0.0.0.0";
        }
        // Only the host changes; scheme, port, path and query stay. For example, a GET to
        // /l1/s/list-v2/?zeme=US keeps that path and query and goes to the stored server name.
        urlBuilder.host(serverName);
        Response response = chain.proceed(request.newBuilder().url(urlBuilder.build()).build());
        ResponseBody body = response.body();
        if (body != null) {
            // The body is consumed here, so the response gets a fresh copy of it.
            byte[] bytes = body.bytes();
            // The bytes are decoded as UTF-8 whatever charset the response declares, and the whole
            // body is held in memory.
            String bodyText = new String(bytes, kotlin.text.Charsets.UTF_8);
            return response.newBuilder().body(ResponseBody.create(body.contentType(), bodyText)).build();
        }
        return response;
    }
}
