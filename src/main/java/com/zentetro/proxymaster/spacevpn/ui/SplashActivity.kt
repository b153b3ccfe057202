/*
 * Shows a splash screen, preloads ads, waits within a stored time limit for the start ad, then
 * shows that ad or moves on to the main screen. onCreate resets the result and home ad flags,
 * starts preloading, and runs waitAdvert on the lifecycle scope. waitAdvert ends by showing the ad
 * or calling navigateToMain. The listener callbacks either lead to navigateToMain or set adReady,
 * which the waiting loop polls.
 */
package com.zentetro.proxymaster.spacevpn.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.zentetro.proxymaster.spacevpn.R
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity
import com.tencent.mmkv.MMKV
import app.lifecycle.ActivityCallback
import app.advert.AdvertListener
import app.advert.BaseAdvert
import app.advert.NoOpCallback
import app.advert.manager.AdvertManager
import app.base.AdvertConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class SplashActivity : AdvertConfig(), AdvertListener {

    /**
     * The preload coroutine polls this flag every 80 ms and requests no load until it is true.
     */
    companion object { var adSdkReady = false }

    private var adHandle: BaseAdvert? = null
    private val adEnabled = AdvertManager.isLimited()
    /**
     * Set by onCreate, by waitAdvert when an ad is already present, or by onImpression; once true
     * it ends the 100 ms polling loop in waitAdvert.
     */
    private var adReady = false
    private var adDelayMillis = 1000L

    // Waits up to "ad_loading" seconds for the start ad, then shows it once the activity is resumed.
    suspend fun waitAdvert() {
        // A stored value of 10 gives 10 * 1000 = 10000 ms, and the first delay counts against it;
        // when the time runs out the block returns null and the method continues without error.
        val timeoutMillis = (MMKV.defaultMMKV()?.decodeInt("ad_loading", 10) ?: 10) * 1000L
        withTimeoutOrNull(timeoutMillis) {
            delay(adDelayMillis)
            if (AdvertManager.getAdvert("ad_start", this@SplashActivity) != null) {
                adReady = true
            }
            while (!adReady) delay(100)
        }
        // This wait is outside the timeout, so it has no upper bound.
        while (this.lifecycle.currentState != Lifecycle.State.RESUMED) {
            delay(100)
        }
        val advert = AdvertManager.getAdvert("ad_start", this@SplashActivity)
        adHandle = advert
        // With no start ad, the splash goes straight on; otherwise the listener callbacks decide
        // what happens next.
        if (advert == null) navigateToMain() else advert.showAdvert(NoOpCallback.INSTANCE)
    }

    override fun getStatusBarColor(): Int = Color.parseColor("#ff1c1a2c")
    override fun onBackPressed() {
        // The back press is ignored unless an activity is found for "ad_home".
        if (ActivityCallback.findActivityForPlace("ad_home") != null) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Clears the ad-shown flags on other screens so each new launch starts from an unshown
        // state.
        MainActivity.homeAdShowing = false
        ConnectSuccessActivity.isResultAdShowing = false
        ConnectReportActivity.resultAdShown = false

        if (adEnabled) {
            adReady = true
        } else {
            // Preload every ad place once the ad SDK reports it is ready.
            GlobalScope.launch {
                while (!adSdkReady) kotlinx.coroutines.delay(80)
                launch { AdvertManager.load("ad_start", this@SplashActivity) }
                launch { AdvertManager.load("ad_home", null) }
                launch { AdvertManager.load("ad_result", null) }
                launch { AdvertManager.load("ad_connect", null) }
            }
        }

        lifecycleScope.launch(Dispatchers.Main) {
            try {
                waitAdvert()
            } catch (e: Exception) {
                // A splash destroyed while it waits is left as it is.
                if (e !is CancellationException) navigateToMain()
            }
        }
    }

    fun navigateToMain() {
        // When an "ad_connect" activity is found, the splash only closes and starts nothing.
        if (ActivityCallback.findActivityForPlace("ad_connect") != null) {
            finish()
            return
        }
        val kv = MMKV.defaultMMKV() ?: return
        val target = if (kv.decodeBool("first_startup", true)) MainActivity::class.java else MainActivity::class.java
        startActivity(Intent(this@SplashActivity, target))
        finish()
    }

    /**
     * A request or failure callback leaves the splash through navigateToMain.
     */
    override fun onRequest(place: String) { navigateToMain() }
    override fun onShown(place: String) {}
    override fun onFailed(place: String) { navigateToMain() }
    override fun onClosed(place: String) {}
    override fun onImpression(place: String) { adReady = true }
    override fun onClick(place: String) {}

    override fun onDestroy() {
        super.onDestroy()
        // On destroy, load is called on the ad handle saved by waitAdvert.
        adHandle?.load()
    }
    override fun onLoaded(place: String) {}
}
