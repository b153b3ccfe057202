package com.zentetro.proxymaster.spacevpn.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.advert.AdvertListener
import app.advert.BaseAdvert
import app.advert.NoOpCallback
import app.advert.manager.AdvertManager
import app.base.AdvertConfig
import app.connect.ConnectReportClickListener
import app.connect.ConnectReportInitTask
import app.connect.ConnectTimeUpdater
import com.zentetro.proxymaster.spacevpn.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The disconnect report: the server that was connected and how long the connection lasted.
 */
class ConnectReportActivity : AdvertConfig(), AdvertListener {
    private lateinit var serverIcon: ImageView
    private lateinit var serverInfo: TextView
    lateinit var connectTime: TextView
    private var backHomeAd: BaseAdvert? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_report)
        serverIcon = findViewById(R.id.iv_server)
        serverInfo = findViewById(R.id.tv_server_info)
        connectTime = findViewById(R.id.tv_time)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(ConnectReportClickListener(this))
        lifecycleScope.launch(block = ConnectReportInitTask(this, null) as suspend CoroutineScope.() -> Unit)
        lifecycleScope.launch(block = ConnectTimeUpdater(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** With no advert the screen closes at once; otherwise when the advert is dismissed or fails. */
    fun showBackHomeAd() {
        backHomeAd = AdvertManager.getAdvert("ad_back_home", this)
        backHomeAd?.showAdvert(NoOpCallback.INSTANCE) ?: finish()
    }

    override fun onBackPressed() {
        showBackHomeAd()
    }

    override fun onRequest(place: String) {
        if (place == "ad_back_home") finish()
    }

    override fun onFailed(place: String) {
        if (place == "ad_back_home") finish()
    }

    override fun onShown(place: String) {
        if (place == "ad_result") resultAdShown = true
    }

    override fun onLoaded(place: String) {}
    override fun onImpression(place: String) {}
    override fun onClick(place: String) {}
    override fun onClosed(place: String) {}

    companion object {
        /** Set when a result advert was shown here; the splash clears it. */
        var resultAdShown = false

        /** Shows the server of the last connection, or the fastest server when none is stored. */
        @JvmStatic
        fun bindServerInfo(activity: ConnectReportActivity) {
            ConnectSuccessActivity.showServerInfo(activity.serverIcon, activity.serverInfo, "connected_server_info")
        }
    }
}
