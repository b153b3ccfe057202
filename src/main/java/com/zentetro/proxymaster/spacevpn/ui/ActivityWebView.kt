/*
 * Loads a single page in a WebView, either the intent's "url" extra or POLICY_URL. The back view
 * finishes the activity.
 */
package com.zentetro.proxymaster.spacevpn.ui

import android.os.Bundle
import android.webkit.WebView
import app.base.AdvertConfig
import app.connect.FinishOnClickListener
import app.connect.UrlOverrideWebClient
import com.zentetro.proxymaster.spacevpn.R

/**
 * The privacy policy page; links open inside it, back closes it.
 */
class ActivityWebView : AdvertConfig() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        findViewById<android.view.View>(R.id.iv_back).setOnClickListener(FinishOnClickListener(this))
        findViewById<WebView>(R.id.web_view).apply {
            webViewClient = UrlOverrideWebClient()
            // Only a missing extra falls back to the policy page; an empty string is loaded as it
            // is.
            loadUrl(intent.getStringExtra("url") ?: POLICY_URL)
        }
    }

    companion object {
        const val POLICY_URL = "https://backend.example/privacy/"
    }
}
