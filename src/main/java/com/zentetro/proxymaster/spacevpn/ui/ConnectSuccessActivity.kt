/*
 * Shows the screen after a connection: the chosen server's flag and label, a running elapsed-time
 * counter and a native ad for the ad_result placement, and sends the back button through the
 * ad_back_home placement. onCreate binds the views and then starts two GlobalScope coroutines, one
 * filling the server views on the main thread and one ticking the timer until onDestroy stops it.
 * AdvertManager hands out ads by placement name, and this activity is also their listener,
 * reacting to callbacks for those two placements. The companion flag isResultAdShowing is shared
 * by every instance and keeps showResultAd from replacing a result ad that is already displayed.
 */
package com.zentetro.proxymaster.spacevpn.ui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.zentetro.proxymaster.spacevpn.R
import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

import app.advert.AdvertListener
import app.advert.BaseAdvert
import app.advert.manager.AdvertManager
import app.ads.admob.AdMobNativeAd
import app.ads.facebook.FacebookNativeAd
import ads.mopub.MoPubNativeAd
import app.base.AdvertConfig
import app.advert.NoOpCallback
import app.base.CountryFlags
import app.connect.ConnectSuccessInitTask
import app.connect.ConnectSuccessClickListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ConnectSuccessActivity : AdvertConfig(), AdvertListener {

    private lateinit var serverIcon: ImageView
    private lateinit var serverInfo: TextView
    private lateinit var connectTime: TextView
    private lateinit var resultAdvertHolder: FrameLayout
    /**
     * Assigned in onCreate and cancelled in onDestroy; reading a lateinit before it is assigned
     * throws, so onDestroy relies on onCreate having reached the launch.
     */
    private lateinit var timeJob: Job
    /**
     * Loop condition of updateTime, set by onDestroy together with cancelling timeJob.
     */
    private var destroyed = false
    private var backHomeAd: BaseAdvert? = null
    private var resultAd: BaseAdvert? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_connect_success)
        serverIcon = findViewById(R.id.iv_server)
        serverInfo = findViewById(R.id.tv_server_info)
        connectTime = findViewById(R.id.tv_time)
        resultAdvertHolder = findViewById(R.id.result_advert)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(ConnectSuccessClickListener(this))
        // The server views are touched only inside the Main dispatcher, and only after the
        // lateinit fields above are assigned.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                updateServerInfo(this@ConnectSuccessActivity)
            }
        }
        timeJob = GlobalScope.launch {
            updateTime()
        }
    }


    /**
     * Counts from zero, not from the stored start time, so each new activity shows 0h 0m 0s first;
     * for example time = 3725 gives hours 1, minutes 62 % 60 = 2 and seconds 5, so "1h 2m 5s".
     */
    suspend fun updateTime() {
        val startTime = System.currentTimeMillis()
        // Overwrites any earlier connected_time value with this start time in milliseconds each
        // time the timer starts.
        MMKV.defaultMMKV()?.encode("connected_time", startTime)
        var time = 0
        // Ticks once per second until the activity is destroyed
        while (!destroyed) {
            withContext(Dispatchers.Main) {
                val second = time % 60
                val minutes = (time / 60) % 60
                val hours = time / 3600
                connectTime.text = "${hours}h ${minutes}m ${second}s"
            }
            // delay is cancellable, so cancelling timeJob ends the loop here, between ticks.
            delay(1000)
            time++
        }
    }

    /**
     * When an ad is available, the activity is not closed here; onRequest and onFailed finish it
     * for the ad_back_home place.
     */
    fun showBackHomeAd() {
        backHomeAd = AdvertManager.getAdvert("ad_back_home", this)
        if (backHomeAd != null) {
            backHomeAd?.showAdvert(NoOpCallback.INSTANCE)
        } else {
            finish()
        }
    }

    override fun onRequest(place: String) {
        when (place) {
            "ad_back_home" -> finish()
        }
    }

    override fun onLoaded(place: String) {
    }

    override fun onFailed(place: String) {
        when (place) {
            "ad_back_home" -> finish()
        }
    }

    /**
     * Sets the shared flag so later calls to showResultAd leave the displayed ad in place.
     */
    override fun onShown(place: String) {
        when (place) {
            "ad_result" -> isResultAdShowing = true
        }
    }

    /**
     * Clearing the flag first lets the next load display a new result ad.
     */
    override fun onClick(place: String) {
        when (place) {
            "ad_result" -> {
                isResultAdShowing = false
                AdvertManager.load("ad_result", this)
            }
        }
    }

    /**
     * Only when AdvertManager.isLimited() is true does this fetch a new result ad; it still goes
     * through showResultAd, which skips it while the flag is set.
     */
    override fun onImpression(place: String) {
        if (place == "ad_result") {
            if (AdvertManager.isLimited()) {
                resultAd = AdvertManager.getAdvert("ad_result", this)
                if (resultAd != null) {
                    showResultAd(resultAd!!)
                }
            }
        }
    }

    override fun onClosed(place: String) {
    }

    /**
     * Each native ad class gets its own layout; any other BaseAdvert subtype is ignored.
     */
    fun showResultAd(advert: BaseAdvert) {
        if (isResultAdShowing) return
        when (advert) {
            is AdMobNativeAd -> advert.showNativeAdvert(
                resultAdvertHolder,
                R.layout.advert_result_google
            )
            is FacebookNativeAd -> advert.showNativeAdvert(
                resultAdvertHolder,
                R.layout.advert_result_facebook
            )
            is MoPubNativeAd -> advert.showNativeAdvert(
                resultAdvertHolder,
                R.layout.advert_result_mopub
            )
        }
    }

    /**
     * super is not called, so leaving this screen happens only through finish.
     */
    override fun onBackPressed() {
        showBackHomeAd()
    }

    /** The init step: shows the connected server. */
    fun performInit() {
        ConnectSuccessInitTask(this, null).invokeSuspend(Unit)
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyed = true
        timeJob.cancel()
        // A result ad still marked as showing is told to load again before the shared flag is
        // reset.
        if (isResultAdShowing && resultAd != null) {
            resultAd?.load()
        }
        // Resetting the companion flag lets the next instance display a result ad.
        isResultAdShowing = false
    }

    override fun onResume() {
        super.onResume()
        // When limited, the previous ad is reloaded and the holder hidden before a new ad is
        // fetched below.
        if (AdvertManager.isLimited()) {
            resultAd?.load()
            resultAdvertHolder.visibility = View.GONE
        }
        resultAd = AdvertManager.getAdvert("ad_result", this)
        if (resultAd != null) {
            showResultAd(resultAd!!)
        }
    }

    companion object {
        /**
         * Lives in the companion, so it is shared across instances and survives a single
         * activity's destruction.
         */
        var isResultAdShowing = false

        /**
         * Reads the activity's lateinit views, so it must run only after onCreate has assigned
         * them.
         */
        @JvmStatic
        fun updateServerInfo(activity: ConnectSuccessActivity) {
            showServerInfo(activity.serverIcon, activity.serverInfo, "server_info")
        }

        /**
         * Shows the server stored as JSON under key. Empty or missing stored JSON shows the smart
         * icon and fastest-server text; a null MMKV leaves the views untouched.
         */
        fun showServerInfo(serverIcon: ImageView, serverInfo: TextView, key: String) {
            val mmkv = MMKV.defaultMMKV()
            if (mmkv != null) {
                val serverJson = mmkv.decodeString(key) ?: ""
                if (serverJson.isNotEmpty()) {
                    val server = Gson().fromJson(serverJson, CountryServeryInfo::class.java)
                    serverIcon.setImageResource(
                        CountryFlags.flagsByCountry[server.kod] ?: R.drawable.ic_smart
                    )
                    serverInfo.text = "${server.jmeno}-${server.fa}"
                } else {
                    serverIcon.setImageResource(
                        R.drawable.ic_smart
                    )
                    serverInfo.text = serverInfo.resources.getString(R.string.fastest_server)
                }
            }
        }
    }
}
