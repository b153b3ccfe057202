/*
 * Shows a share screen whose button hands a plain-text Play Store link for this app, built from
 * the runtime packageName, to whichever app the user picks in a chooser; the back icon finishes.
 */
package com.zentetro.proxymaster.spacevpn.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.AdvertConfig
import com.zentetro.proxymaster.spacevpn.R

/**
 * Share: sends the app's store page to another app.
 */
class ShareActivity : AdvertConfig() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share_app)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_share).setOnClickListener {
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName")
            // The chooser asks for a pick every time, even when the user has set a default app.
            startActivity(Intent.createChooser(send, getString(R.string.app_name)))
        }
    }
}
