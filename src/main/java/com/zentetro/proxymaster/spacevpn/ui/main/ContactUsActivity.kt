/*
 * Shows a contact screen whose send button opens a mail app on a new message to the contact_mail
 * address, with the app name as subject; the back icon just finishes.
 */
package com.zentetro.proxymaster.spacevpn.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.base.AdvertConfig
import com.zentetro.proxymaster.spacevpn.R

/**
 * Contact us: writes a mail to the support address.
 */
class ContactUsActivity : AdvertConfig() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_send).setOnClickListener {
            // SENDTO with a mailto URI narrows the chooser to apps that handle mail.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_mail)))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
            startActivity(Intent.createChooser(intent, getString(R.string.send_mail)))
        }
    }
}
