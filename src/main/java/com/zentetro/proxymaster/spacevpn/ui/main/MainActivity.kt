/*
 * The main screen of a VPN client: it binds to an OpenVPN API service, drives one
 * connect/disconnect button with two Lottie animations and a progress ring, and weaves advert
 * placements into both directions of the flow. A connect tap checks the network, asks for VPN
 * consent, then onActivityResult(2) starts ConnectAdCoroutine and startConnectVpn, and the status
 * callback finishes the ring on LEVEL_CONNECTED. A disconnect runs disconnectVpn, which animates,
 * waits briefly for the connect advert, disconnects, resets the UI and shows that advert. Advert
 * callbacks then reach jumpOrShowFailed, which opens a result screen or the failure dialog. The
 * flags connecting, disconnecting, connectFailed, adPending and jumpPending, plus the companion's
 * connectionLevel and homeAdShowing, carry state between these steps.
 */
package com.zentetro.proxymaster.spacevpn.ui.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.core.view.children
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import app.lifecycle.ActivityCallback
import app.advert.AdvertListener
import app.advert.BaseAdvert
import app.ads.admob.AdMobNativeAd
import app.ads.facebook.FacebookNativeAd
import app.advert.manager.AdvertManager
import ads.mopub.MoPubNativeAd
import app.base.AdvertConfig
import app.base.CountryFlags
import app.dialog.ConnectFailedDialog
import app.space.shared.core.dialog.RestrictDialog
import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo
import app.vpn.main.ConnectAdCoroutine
import app.vpn.main.LoadSelectedServerCoroutine
import app.vpn.main.MainViewModel
import app.vpn.main.RestartAction
import app.vpn.main.VpnConfigHandler
import app.vpn.main.getIpInfo
import app.vpn.main.startConnectVpn
import app.vpn.main.updateAppAuto
import app.advert.NoOpCallback
import com.zentetro.proxymaster.spacevpn.ui.choose.ChooseServerActivity
import com.airbnb.lottie.LottieAnimationView
import com.facebook.ads.AdView
import com.zentetro.proxymaster.spacevpn.R
import com.zentetro.proxymaster.spacevpn.SpaceApp
import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo
import com.zentetro.proxymaster.spacevpn.net.VpnStateUploadService
import com.zentetro.proxymaster.spacevpn.ui.ConnectReportActivity
import com.zentetro.proxymaster.spacevpn.ui.ConnectSuccessActivity
import com.zentetro.proxymaster.spacevpn.ui.cutout.CutoutMenuActivity
import com.zentetro.proxymaster.spacevpn.widget.CircleProgress
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.api.IOpenVPNStatusCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Implements AdvertListener so that AdvertManager placement events come back here, each keyed by
 * the place name passed to load or getAdvert.
 */
class MainActivity : AdvertConfig(), AdvertListener {
    /**
     * Read once when the instance is built. The tap handler writes false, but this val keeps its
     * value until the activity is recreated.
     */
    private val firstOpen = MMKV.defaultMMKV()?.decodeBool("first_open_app", true) ?: true
    /**
     * Holds the coroutine running startConnectVpn or the disconnect sequence. Each new one cancels
     * the previous one first.
     */
    var connectJob: Job? = null
    /**
     * Set when an attempt fails. jumpOrShowFailed consumes it to show the failure dialog.
     */
    var connectFailed = false
    /**
     * False while connecting (setConnectStep) and true once the connected animation has been
     * swapped in.
     */
    var connectReady = false
    /**
     * Set true when a connect attempt starts and false in disconnectVpn. jumpOrShowFailed reads it
     * to pick the success screen (true) or the report screen (false), and onPause reads it to
     * decide how to abort.
     */
    private var disconnecting = false
    /**
     * The IO coroutine running ConnectAdCoroutine, cancelled in onPause together with connectJob.
     */
    private var advertJob: Job? = null
    private var connecting = false
    /**
     * Set by the camera tap, so the next jumpOrShowFailed opens CutoutMenuActivity instead of a
     * connection result.
     */
    private var jumpPending = false
    /**
     * Raised by onImpression for "ad_connect" or a limited "ad_home", and cleared by onShown for
     * "ad_connect". disconnectVpn polls it.
     */
    private var adPending = false
    /**
     * Time of the last home advert shown, used by the 3000 ms throttle in showNativeAdvert.
     */
    private var lastNativeAdTime = 0L
    val viewModel by viewModels<MainViewModel>()
    private val areaReceiver = AreaReceiver()
    /**
     * newStatus arrives on a binder thread, so all view work is posted to the main thread through
     * lifecycleScope.
     */
    private val callback = object : IOpenVPNStatusCallback.Stub() {
        override fun newStatus(uuid: String?, state: String, message: String?, level: String) {
            lifecycleScope.launch(Dispatchers.Main) {
                when (level) {
                    "LEVEL_CONNECTED" -> {
                        // connecting true means a user-started attempt: the ring animates to its
                        // end before the animations swap. Otherwise the link was already up, for
                        // example when the callback is first registered, and the UI jumps straight
                        // to the finished state.
                        if (connecting) {
                            connecting = false
                            GlobalScope.launch(Dispatchers.Main) {
                                // The trailing block swaps the looping animation for the connected
                                // one, switches the button to disconnect and only then sets
                                // connectReady.
                                cpProgress.animateProgress(10, 1000L) {
                                    loopLottie.visibility = View.GONE
                                    loopLottie.cancelAnimation()
                                    connectedLottie.visibility = View.VISIBLE
                                    connectedLottie.playAnimation()
                                    connectedLottie.removeAllAnimatorListeners()
                                    connectBtn.setText(R.string.disconnect)
                                    connectReady = true
                                }
                            }
                            SpaceApp.requireFirebaseAnalytics().logEvent("spvpn_conn_succ", null)
                        } else {
                            loopLottie.visibility = View.GONE
                            connectedLottie.visibility = View.VISIBLE
                            connectedLottie.progress = 1f
                            connectBtn.setText(R.string.disconnect)
                            cpProgress.stopAnimator()
                            // 360f fills the ring, the end state that resetConnectionUi undoes
                            // with 0f.
                            cpProgress.progress = 360f
                            cpProgress.postInvalidate()
                        }
                    }
                    "LEVEL_NOTCONNECTED" -> {
                        // This compares against the previous level, because connectionLevel is
                        // updated only after the when. A repeated NOTCONNECTED, or a drop from
                        // CONNECTED, is ignored. A drop from any other level counts as a failed
                        // attempt.
                        when (connectionLevel) {
                            "LEVEL_CONNECTED" -> {
                            }
                            "LEVEL_NOTCONNECTED" -> {
                            }
                            else -> {
                                connectFailed = true
                                connecting = false
                                vpnService?.disconnect()
                            }
                        }
                    }
                }
                // Stored last and in the companion, so the next status and other code see this
                // level as the previous one.
                connectionLevel = level
            }
        }
    }
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var loopLottie: LottieAnimationView
    private lateinit var connectedLottie: LottieAnimationView
    private lateinit var serverIcon: ImageView
    private lateinit var serverInfo: TextView
    private lateinit var cpProgress: CircleProgress
    lateinit var connectBtn: TextView
    private lateinit var firstBg: View
    private lateinit var firstAnim: LottieAnimationView
    /**
     * Receives the inflated native home advert. onDestroy destroys any AdView children in it.
     */
    private lateinit var homeAdvertHolder: FrameLayout
    /**
     * Remembers the last connect advert so showConnectAdvert can check whether it is still
     * showing.
     */
    private var connectAdvert: BaseAdvert? = null
    private var homeAdvert: BaseAdvert? = null
    /**
     * Null until bound and after the service disconnects, so every call on it goes through ?.
     */
    @JvmField var vpnService: IOpenVPNAPIService? = null
    private val vpnServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, svc: IBinder?) {
            vpnService = IOpenVPNAPIService.Stub.asInterface(svc)
            // The status callback is registered only when the binder is alive. Without it, no
            // level changes reach this screen.
            svc?.run {
                if (isBinderAlive)
                    vpnService?.registerStatusCallback(callback)
            }
        }

        // Only the reference is cleared here. Unregistering the callback happens in onDestroy.
        override fun onServiceDisconnected(name: ComponentName?) {
            vpnService = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewModel.getHelper().initService(this)
        drawerLayout = findViewById(R.id.drawer_layout)
        loopLottie = findViewById(R.id.lav_loop)
        connectedLottie = findViewById(R.id.lav_connected)
        serverIcon = findViewById(R.id.iv_server)
        serverInfo = findViewById(R.id.tv_server_info)
        cpProgress = findViewById(R.id.cp_progress)
        connectBtn = findViewById(R.id.tv_connect)
        homeAdvertHolder = findViewById(R.id.banner_advert)
        firstBg = findViewById(R.id.first_start_bg)
        firstAnim = findViewById(R.id.first_anim)
        findViewById<TextView>(R.id.tv_version).text = "V1.2.6"
        findViewById<ImageView>(R.id.iv_nav).setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }
        findViewById<View>(R.id.v_select_server).setOnClickListener {
            // The 1 matches the request code that onActivityResult treats as a return from server
            // choice: OK reloads the server, anything else shows the back-home advert.
            jumpWithAd<ChooseServerActivity>(1)
        }
        findViewById<TextView>(R.id.tv_connect).setOnClickListener {
            // Undoes the first-run overlay set at the end of onCreate and stores the flag so the
            // overlay does not return on the next launch.
            if (firstOpen) {
                MMKV.defaultMMKV()?.encode("first_open_app", false)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                firstBg.visibility = View.GONE
                firstBg.setOnClickListener(null)
                firstAnim.visibility = View.GONE
                firstAnim.cancelAnimation()
            }
            // activeNetworkInfo is null when there is no default network, which also counts as
            // offline.
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.activeNetworkInfo
            if (info == null || !info.isAvailable) {
                Toast.makeText(this, "No network!", Toast.LENGTH_SHORT).show()
            } else {
                // This guards against repeated taps while an attempt is running. It is cleared by
                // resetConnectionUi, by the CONNECTED callback, when VPN consent is cancelled, or
                // at once when the VPN service is not bound yet.
                if (!connecting) {
                    connecting = true
                    // CONNECTED starts the disconnect sequence and NOTCONNECTED starts a connect.
                    // Any other level means an attempt is still in progress, so only the failure
                    // flag is set and connecting stays true.
                    when (connectionLevel) {
                        "LEVEL_CONNECTED" -> disconnectVpn()
                        "LEVEL_NOTCONNECTED" -> {
                            SpaceApp.requireFirebaseAnalytics().logEvent("sp_conn_time", null)
                            // Marks the connect direction. jumpOrShowFailed later reads it to open
                            // the success screen.
                            disconnecting = true
                            vpnService?.let {
                                // prepareVPNService returns an Intent when the user must grant VPN
                                // consent. A null result means consent already exists, so
                                // onActivityResult is called directly with RESULT_OK to share one
                                // path under request code 2.
                                val intent = it.prepareVPNService()
                                if (intent != null) {
                                    startActivityForResult(intent, 2)
                                } else {
                                    onActivityResult(2, Activity.RESULT_OK, null)
                                }
                            } ?: run { connecting = false }
                        }
                        else -> {
                            connectFailed = true
                        }
                    }
                }
            }

        }
        // The circle image forwards taps to the connect button, so both use the same guard.
        findViewById<ImageView>(R.id.iv_main_circle).setOnClickListener {
            findViewById<TextView>(R.id.tv_connect).performClick()
        }
        findViewById<TextView>(R.id.tv_contact_us).setOnClickListener {
            jumpWithAd<ContactUsActivity>()
        }
        findViewById<TextView>(R.id.tv_updates).setOnClickListener {
            jumpWithAd<UpdatesActivity>()
        }
        findViewById<TextView>(R.id.tv_policy).setOnClickListener {
            jumpWithAd<com.zentetro.proxymaster.spacevpn.ui.ActivityWebView>()
        }
        findViewById<TextView>(R.id.tv_share).setOnClickListener {
            jumpWithAd<ShareActivity>()
        }
        findViewById<ImageView>(R.id.iv_camera).setOnClickListener {
            jumpPending = true
            // With an advert, the jump waits for its onRequest or onClick callback; with none, it
            // happens at once.
            AdvertManager.getAdvert("camera_ad", this)?.showAdvert(NoOpCallback.INSTANCE) ?: jumpOrShowFailed()
        }
        // The action is the AIDL interface name and the package is this app, so the bind targets
        // the OpenVPN API service bundled here.
        Intent(IOpenVPNAPIService::class.java.name).run {
            `package` = packageName
            bindService(this, vpnServiceConnection, Context.BIND_AUTO_CREATE)
        }
        lifecycleScope.launch { viewModel.getIpInfo(this@MainActivity) }
        fetchServerInfo(true)
        registerAreaReceiver(true)
        AdvertManager.load("ad_home", this)
        AdvertManager.load("ad_connect", this)
        // First run: the drawer is locked shut, and an empty click listener on firstBg swallows
        // touches, so only the connect button responds until it is tapped.
        if (firstOpen) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            firstBg.visibility = View.VISIBLE
            firstBg.setOnClickListener { }
            firstAnim.visibility = View.VISIBLE
            firstAnim.playAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        registerAreaReceiver(false)
        vpnService?.unregisterStatusCallback(callback)
        unbindService(vpnServiceConnection)
        // Native adverts inflate either a Facebook AdView or a Google AdView into the holder, and
        // each kind is destroyed explicitly.
        homeAdvertHolder.children.forEach {
            if (it is AdView) {
                it.destroy()
            }
            if (it is com.google.android.gms.ads.AdView) {
                it.destroy()
            }
        }
        // homeAdShowing lives in the companion, so it reflects the home advert across instances.
        if (homeAdShowing) {
            homeAdvert?.notifyClosed()
        }
        connectAdvert?.notifyClosed()
    }

    override fun onPause() {
        super.onPause()
        // Only acts while an attempt is running. disconnecting false means the disconnect sequence
        // was running; cancelling connectJob stops it before vpnService.disconnect, so the ring is
        // put back to the connected look. Otherwise a connect was in progress and is torn down.
        if (connecting) {
            connectJob?.cancel()
            advertJob?.cancel()
            if (!disconnecting) {
                cpProgress.stopAnimator()
                cpProgress.progress = 360f
                cpProgress.postInvalidate()
                loopLottie.visibility = View.GONE
                connectedLottie.visibility = View.VISIBLE
                connecting = false
            } else {
                vpnService?.disconnect()
                resetConnectionUi()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // When AdvertManager reports its limit, the home advert is released and its slot hidden.
        if (AdvertManager.isLimited()) {
            homeAdvert?.notifyClosed()
            homeAdvertHolder.visibility = View.GONE
        }
        // "upgrade_info" holds the last check date in yyyy-MM-dd form. Any other value, including
        // an empty one, runs updateAppAuto, at most once per day if that call stores today's date.
        val lastCheckDate = MMKV.defaultMMKV()?.decodeString("upgrade_info") ?: ""
        val currentDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            .format(Date(System.currentTimeMillis()))
        if (lastCheckDate != currentDate) {
            lifecycleScope.launch { updateAppAuto(viewModel, this@MainActivity, supportFragmentManager) }
        }
        showNativeAdvert()
        // A home advert that is still showing is kept. Otherwise another is preloaded.
        if (!homeAdShowing) {
            AdvertManager.load("ad_home", this)
        }
        AdvertManager.load("ad_back_home", this)
        AdvertManager.load("camera_ad", this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1 -> fetchServerInfo(false)
                    // Consent granted: the connect advert loads on IO, tracked by advertJob, while
                    // startConnectVpn runs in lifecycleScope as the new connectJob. connectFailed
                    // is reset first so an old failure does not leak into this attempt.
                    2 -> GlobalScope.launch(Dispatchers.IO) {
                        ConnectAdCoroutine(this@MainActivity, null).invokeSuspend(Unit)
                    }.also {
                        advertJob = it
                        connectFailed = false
                        connectJob?.cancel()
                        connectJob = lifecycleScope.launch {
                            startConnectVpn()
                        }
                    }
                }
            }
            Activity.RESULT_CANCELED -> {
                when (requestCode) {
                    // Consent refused releases the tap guard so the button works again.
                    2 -> connecting = false
                }
            }
        }
        // Leaving server choice without a pick shows the back-home advert if one is loaded.
        if (requestCode == 1 && resultCode != Activity.RESULT_OK) {
            AdvertManager.getAdvert("ad_back_home", this)?.showAdvert(NoOpCallback.INSTANCE)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Nothing to do on load or close, since displays are driven by onImpression, onShown and
     * onResume.
     */
    override fun onLoaded(place: String) {}
    override fun onClosed(place: String) {}

    /**
     * A request for the connect or camera placement moves the flow on at once. A home request
     * reloads that placement.
     */
    override fun onRequest(place: String) {
        when (place) {
            "ad_connect", "camera_ad" -> jumpOrShowFailed()
            "ad_home" -> AdvertManager.load("ad_home", this)
            else -> {
            }
        }
    }

    /**
     * With the limit reached, a home impression only raises adPending instead of displaying the
     * native advert.
     */
    override fun onImpression(place: String) {
        when (place) {
            "ad_connect" -> adPending = true
            "ad_home" -> {
                if (AdvertManager.isLimited()) {
                    adPending = true
                } else {
                    showNativeAdvert()
                }
            }
            else -> {
            }
        }
    }

    /**
     * A shown home advert starts the 3000 ms throttle and preloads the next one.
     */
    override fun onShown(place: String) {
        when (place) {
            "ad_connect" -> adPending = false
            "ad_home" -> {
                homeAdShowing = true
                lastNativeAdTime = System.currentTimeMillis()
                AdvertManager.load("ad_home", this)
            }
        }

    }

    override fun onClick(place: String) {
        when (place) {
            "ad_connect", "camera_ad" -> jumpOrShowFailed()
        }
    }

    /**
     * A failed home advert clears the shared flag, cancels any running connect or disconnect job
     * and retries the load.
     */
    override fun onFailed(place: String) {
        when (place) {
            "ad_home" -> {
                homeAdShowing = false
                connectJob?.cancel()
                AdvertManager.load("ad_home", this)
            }
        }
    }

    private fun fetchServerInfo(firstLaunch: Boolean) {
        // The callback gets the selected server, or null for the automatic choice. After a user
        // pick while connected, the VPN is disconnected first, with connecting raised as the tap
        // handler would.
        viewModel.viewModelScope.launch(block = LoadSelectedServerCoroutine({ it: CountryServeryInfo? ->
            if (connectionLevel == "LEVEL_CONNECTED" && !firstLaunch) {
                connecting = true
                disconnectVpn()
            }
            // The flag is looked up by it?.kod, falling back to ic_smart when there is no server
            // or no flag for it.
            serverIcon.setImageResource(CountryFlags.flagsByCountry[it?.kod] ?: R.drawable.ic_smart)
            serverInfo.text = if (it == null) {
                resources.getString(R.string.fastest_server)
            } else {
                "${it.jmeno}-${it.fa}-1"
            }
        }, null) as suspend CoroutineScope.() -> Unit)
    }

    private fun disconnectVpn() {
        GlobalScope.launch(Dispatchers.IO) {
            // Preloads the connect and result adverts for the screen that follows.
            AdvertManager.load("ad_connect", this@MainActivity)
            AdvertManager.load("ad_result", null)
        }
        // Clearing this makes jumpOrShowFailed open the report screen after the disconnect.
        disconnecting = false
        connectJob?.cancel()
        connectJob = lifecycleScope.launch {
            loopLottie.visibility = View.VISIBLE
            connectedLottie.visibility = View.GONE
            // Wait at most 5 seconds for the progress animation and the connect advert
            withTimeoutOrNull(5000L) {
                cpProgress.animateProgress(
                    0,
                    if (AdvertManager.isLimited()) 1000L else 5000L
                ) {}
                // After the animation, this waits until onImpression("ad_connect") sets adPending;
                // onShown clears it. The 5000 ms timeout bounds the wait. With the limit reached it
                // is 1000 ms of animation plus 1000 ms of delay, then polling every 100 ms until
                // the 5 s mark.
                delay(1000L)
                while (!adPending) {
                    delay(100)
                }
            }
            // Runs after the wait ends or times out, so the disconnect happens within about 5 s.
            vpnService?.disconnect()
            resetConnectionUi()
            // The connect advert, and with it the result screen, follows only when this screen is
            // in front.
            if (lifecycle.currentState == Lifecycle.State.RESUMED)
                showConnectAdvert()
        }
    }

    /**
     * Returns everything to the idle state and releases the connecting guard.
     */
    fun resetConnectionUi() {
        connecting = false
        loopLottie.cancelAnimation()
        loopLottie.visibility = View.VISIBLE
        connectedLottie.visibility = View.GONE
        cpProgress.stopAnimator()
        cpProgress.progress = 0f
        cpProgress.invalidate()
        connectBtn.setText(R.string.start_connect)
    }

    /** The lookup of a server has begun: the progress creeps on while the VPN is prepared. */
    fun setConnectStep() {
        // Cleared until the CONNECTED animation sets it again.
        connectReady = false
        loopLottie.playAnimation()
        cpProgress.animateProgress(9, 8000L) {}
    }

    /** No server could be had; the connect attempt fails and the failure dialog follows. */
    fun showNetworkError() {
        connectFailed = true
    }

    /** Saves the picked server and starts the VPN with it. */
    fun initConnect(info: VpnConfigInfo) {
        VpnConfigHandler(this).invoke(info)
    }

    /**
     * A fresh connect advert is stored and shown. Without one, a previous advert still showing
     * leaves the flow to its callbacks; otherwise, or with no previous advert, the jump happens at
     * once.
     */
    fun showConnectAdvert() {
        AdvertManager.getAdvert("ad_connect", this)?.let {
            connectAdvert = it
            it.showAdvert(NoOpCallback.INSTANCE)
        } ?: connectAdvert?.let {
            if (it.isShowing)
                return
            jumpOrShowFailed()
        } ?: jumpOrShowFailed()
    }

    private fun jumpOrShowFailed() {
        // Polls every 10 ms until this screen is resumed and no splash is shown, then handles
        // exactly one case and exits. Priority: camera jump, then failure, then the result screen
        // chosen by disconnecting.
        lifecycleScope.launch {
            while (true) {
                if (lifecycle.currentState == Lifecycle.State.RESUMED && !ActivityCallback.splashShown) {
                    if (jumpPending) {
                        jumpPending = false
                        startActivity(Intent(this@MainActivity, CutoutMenuActivity::class.java))
                    } else if (connectFailed) {
                        // The failure resets the shared level to NOTCONNECTED so the next tap
                        // starts a fresh connect.
                        connectionLevel = "LEVEL_NOTCONNECTED"
                        // If no started activity is tracked, nothing is shown and connectFailed
                        // stays set for a later call.
                        if (ActivityCallback.startedActivities.isNotEmpty()) {
                            resetConnectionUi()
                            connectFailed = false
                            ConnectFailedDialog(RestartAction(this@MainActivity)).apply {
                                show(supportFragmentManager, "connectFailed")
                            }
                            SpaceApp.requireFirebaseAnalytics().logEvent("spvpn_conn_fail", null)
                        }
                    } else {
                        if (disconnecting) {
                            val info = try {
                                // The last connection's settings are read from a JSON file in the
                                // cache dir. A missing or unreadable file gives null, and the user
                                // property is then set to null.
                                val file = File(SpaceApp.appContext.cacheDir.absolutePath + "/connect_vpn_info.txt")
                                if (file.exists()) {
                                    Gson().fromJson(file.readText(), VpnConfigInfo::class.java)
                                } else {
                                    null
                                }
                            } catch (e: Exception) {
                                null
                            }
                            SpaceApp.requireFirebaseAnalytics().setUserProperty("ad_use_ip", info?.mServerName)
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    ConnectSuccessActivity::class.java
                                )
                            )
                            Intent(
                                this@MainActivity,
                                VpnStateUploadService::class.java
                            ).run {
                                // VPN_state 1 reports a finished connect and 0 a finished
                                // disconnect.
                                putExtra("VPN_state", 1)
                                startService(this)
                            }
                        } else {
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    ConnectReportActivity::class.java
                                )
                            )
                            Intent(
                                this@MainActivity,
                                VpnStateUploadService::class.java
                            ).run {
                                putExtra("VPN_state", 0)
                                startService(this)
                            }
                        }
                    }
                    break
                }
                delay(10L)
            }
        }
    }

    private fun showNativeAdvert() {
        // This is a throttle: it returns if a home advert was shown less than 3000 ms ago. For
        // example, a resume 2500 ms after onShown does nothing.
        if (System.currentTimeMillis() - lastNativeAdTime < 3000) {
            return
        }
        lifecycleScope.launch {
            while (true) {
                // Waits in 40 ms steps while a home advert is showing or the screen is not in
                // front. The loop ends with the scope when the activity is destroyed.
                if (homeAdShowing || lifecycle.currentState != Lifecycle.State.RESUMED) {
                    delay(40)
                } else {
                    AdvertManager.getAdvert("ad_home", this@MainActivity)?.let {
                        // The same instance is left as it is. A new one replaces the old, which is
                        // told it closed. Each known network type gets its own layout, and any
                        // other type is not displayed.
                        if (homeAdvert != it) {
                            homeAdvert?.notifyClosed()
                            homeAdvert = it
                            when (it) {
                                is AdMobNativeAd -> it.displayAdvert(
                                    homeAdvertHolder,
                                    R.layout.advert_home_google
                                )
                                is FacebookNativeAd -> it.displayAdvert(
                                    homeAdvertHolder,
                                    R.layout.advert_home_facebook
                                )
                                is MoPubNativeAd -> {
                                    it.displayAdvert(homeAdvertHolder, R.layout.advert_home_mopub)
                                }
                            }
                        }
                    }
                    break
                }
            }
        }
    }

    private fun registerAreaReceiver(register: Boolean) {
        if (register) {
            // Both actions are registered, but onReceive has a branch only for the restrict
            // action, so the background action is received and ignored.
            IntentFilter().run {
                addAction("com.space.area.RestrictArea")
                addAction("com.space.activity.background")
                registerReceiver(areaReceiver, this)
            }
        } else {
            unregisterReceiver(areaReceiver)
        }
    }

    /**
     * Static state shared by all instances and other classes. connectionLevel starts as
     * NOTCONNECTED and is written by the status callback and by jumpOrShowFailed.
     */
    companion object {
        @JvmField
        var homeAdShowing = false
        var connectionLevel = "LEVEL_NOTCONNECTED"
    }

    /**
     * Inner, so it stays tied to this activity, which registers it in onCreate and unregisters it
     * in onDestroy.
     */
    inner class AreaReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.run {
                when (action) {
                    "com.space.area.RestrictArea" -> {
                        // The restrict dialog is shown only while ActivityCallback tracks at least
                        // one started activity, and on that one: this screen may be stopped.
                        ActivityCallback.startedActivities.filterIsInstance<FragmentActivity>().firstOrNull()?.let {
                            RestrictDialog().apply {
                                show(it.supportFragmentManager, "restrictDialog")
                            }
                        }
                    }
                }
            }
        }

    }
}
