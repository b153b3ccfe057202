/*
 * OkHttp interceptor that adds the at, zz and Content-Type headers to each request. It then reads
 * the whole response body as UTF-8 text and, for every path except /m1/ct1, decodes that text
 * before passing it on. It sends a broadcast when the response code equals 200022, and returns a
 * copy of the response that carries the resulting text.
 */
package app.lifecycle;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Base64;

import app.codec.AlphabetCodec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 拦截器将在每个 HTTP 请求中添加通用 HTTP 标头。
 */
public final class RequestInterceptor implements Interceptor {
    public final Context context;

    /**
     * @param context 程序上下文
     */
    public RequestInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.addHeader("at", "0");
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both halves of the UUID are the ANDROID_ID string's hashCode, so the same ANDROID_ID
        // gives the same zz value on every request.
        String deviceId = new UUID(androidId.hashCode(), androidId.hashCode()).toString();
        requestBuilder.addHeader("zz", deviceId);
        requestBuilder.addHeader("Content-Type", "application/json");
        Request request = requestBuilder.build();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        String content;
        if (responseBody != null) {
            // bytes() reads the body to its end, so the original body cannot be read again; that
            // is why the response is rebuilt below with the text.
            content = new String(responseBody.bytes(), StandardCharsets.UTF_8);
        } else {
            content = "";
        }
        // 除 /m1/ct1 外，响应内容经过 Base64 与字母表替换两层编码
        if (!"/m1/ct1".equals(request.url().encodedPath())) {
            // Decoding order: Base64-decode, pass the text through AlphabetCodec.substitute with
            // targetAlphabet then sourceAlphabet, and Base64-decode once more.
            byte[] outer = Base64.decode(content, Base64.DEFAULT);
            String substituted = AlphabetCodec.INSTANCE.substitute(
                    new String(outer, StandardCharsets.UTF_8),
                    AlphabetCodec.targetAlphabet,
                    AlphabetCodec.sourceAlphabet);
            byte[] inner = Base64.decode(substituted, Base64.DEFAULT);
            content = new String(inner, StandardCharsets.UTF_8);
        }
        // 一个API返回状态码
        if (response.code() == 200022) {
            // 地区受限，发送地区受限广播
            context.sendBroadcast(new Intent("com.space.area.RestrictArea"));
        }
        // The new body keeps the original content type, or has none when the response had no body.
        return response.newBuilder()
                .body(ResponseBody.create(responseBody != null ? responseBody.contentType() : null, content))
                .build();
    }
}
