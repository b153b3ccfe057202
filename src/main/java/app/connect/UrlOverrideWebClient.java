/*
 * WebView client that loads each navigated URL into the same WebView by calling loadUrl itself.
 */
package app.connect;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 该类让所有链接都在当前 WebView 中加载
 */
public final class UrlOverrideWebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view != null) {
            view.loadUrl(request.getUrl().toString());
        }
        // Returning true stops the WebView's own handling, so the loadUrl above is the only load,
        // and nothing loads when view is null.
        return true;
    }

    // 为了向后兼容
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view != null) {
            view.loadUrl(url);
        }
        return true;
    }
}
