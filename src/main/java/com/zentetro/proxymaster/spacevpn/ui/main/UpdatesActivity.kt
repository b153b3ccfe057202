/*
 * Shows a fixed version label, and a check button that runs updateAppClick with the shared
 * MainViewModel, this activity and its fragment manager inside lifecycleScope, so the check is
 * cancelled if the screen is destroyed.
 */
package com.zentetro.proxymaster.spacevpn.ui.main

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.AdvertConfig
import app.vpn.main.MainViewModel
import app.vpn.main.updateAppClick
import com.zentetro.proxymaster.spacevpn.R
import kotlinx.coroutines.launch

/**
 * Updates: the version in use and a check for a newer one.
 */
class UpdatesActivity : AdvertConfig() {
    private val viewModel by viewModels<MainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_updates)
        // The view model's helper is given this activity before any check can be tapped.
        viewModel.getHelper().initService(this)
        findViewById<TextView>(R.id.tv_version).text = "V1.2.6"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_check).setOnClickListener {
            lifecycleScope.launch { updateAppClick(viewModel, this@UpdatesActivity, supportFragmentManager) }
        }
    }
}
