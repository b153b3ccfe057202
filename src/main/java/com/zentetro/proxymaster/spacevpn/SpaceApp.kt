package com.zentetro.proxymaster.spacevpn

import android.app.ActivityManager
import android.content.Context
import android.os.RemoteException

import com.airbnb.lottie.Lottie
import com.airbnb.lottie.LottieConfig
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.zentetro.proxymaster.spacevpn.bean.AdvertTimeControl
import com.zentetro.proxymaster.spacevpn.bean.IpInfo
import com.google.firebase.analytics.FirebaseAnalytics
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.tencent.mmkv.MMKV

import de.blinkt.openvpn.core.ICSOpenVPNApplication

import app.connect.AppRepository
import app.lifecycle.ActivityCallback
import app.lifecycle.RequestInterceptor
import app.advert.manager.AdvertManager

import g.e.b.c.c.b
import g.e.b.c.e.a.cp
import g.e.b.c.e.a.dp
import g.e.b.c.e.a.ep
import g.e.b.c.e.a.fp
import g.e.b.c.e.a.gq
import g.e.b.c.e.a.h00
import g.e.b.c.e.a.m00
import g.e.b.c.e.a.oq
import g.e.b.c.e.a.p90
import g.e.b.c.e.a.rm

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit

import p.z

import s.b0

class SpaceApp : ICSOpenVPNApplication() {
    override fun onCreate() {
        super.onCreate()
        // Assigned first, because the coroutine and the companion readers below use this lateinit
        // value, and reading it earlier throws.
        appContext = this
        // Every process of the app creates this Application; setup runs only where the current
        // process name equals the package name.
        if (isMainProcess()) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            MMKV.k(appContext)
            GlobalScope.launch {
                registerActivityLifecycleCallbacks(ActivityCallback(appContext))
                LottieConfig.Builder().setEnableSystraceMarkers(true).let {
                    Lottie.initialize(it.build())
                }
                val context = appContext
                val initListener = EmptyAdapterInitListener
                // Mobile Ads SDK initialization
                val settingManager = fp.a()
                // Under the lock, d is set before the work below, so a later call that finds d
                // true only adds its listener.
                synchronized(settingManager.b) {
                    if (settingManager.d) {
                        fp.a().a_4.add(initListener)
                    } else if (settingManager.e) {
                        settingManager.c()
                    } else {
                        settingManager.d = true
                        fp.a().a_4.add(initListener)
                        if (context == null) {
                            throw IllegalArgumentException("Context cannot be null.")
                        }
                        try {
                            if (h00.b == null) {
                                h00.b = h00()
                            }
                            h00.b.a(context, null)
                            settingManager.d(context)
                            settingManager.c.s2(ep(settingManager))
                            settingManager.c.e2(m00())
                            settingManager.c.b()
                            settingManager.c.b2(null, b<Any?>(null))
                            Objects.requireNonNull(settingManager.f)
                            Objects.requireNonNull(settingManager.f)
                            oq.a(context)
                            val initFlag: gq<Boolean> = oq.c3
                            if (!rm.d.c.a(initFlag) && !settingManager.b().endsWith("0")) {
                                com.facebook.common.a.i1("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                                settingManager.g_4 = dp(settingManager)
                                p90.b_3.post(cp(settingManager, initListener))
                            }
                        } catch (e: RemoteException) {
                            com.facebook.common.a.r1("MobileAdsSettingManager initialization failed", e)
                        }
                    }
                }
                AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE)
                AudienceNetworkAds.initialize(appContext)
                requestNet()
                resetDailyCounters()
            }
            // This runs on the calling thread outside the coroutine, so it may finish before or
            // after the ad setup above.
            val configuration = SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build()
            MoPub.initializeSdk(appContext, configuration, SdkInitFinishedListener)
        }
    }

    companion object {

        /**
         * A new client is built on every call; nothing here caches it.
         */
        fun createHttpClient(context: Context): z {
            val builder = z.b()
            builder.c(15, TimeUnit.SECONDS)
            builder.a(RequestInterceptor(context))
            return builder.b()
        }

        lateinit var appContext: Context

        /**
         * Set only in the main process; requireFirebaseAnalytics throws
         * UninitializedPropertyAccessException if called elsewhere or before onCreate.
         */
        private lateinit var firebaseAnalytics: FirebaseAnalytics

        fun requireFirebaseAnalytics(): FirebaseAnalytics {
            return firebaseAnalytics
        }

        @JvmStatic
        var retrofit: b0? = null
    }


    suspend fun getConfig(appRepository: AppRepository, ipInfo: IpInfo) {
        val configInfo = appRepository.getConfig(ipInfo.isoCode)
        if (configInfo != null) {
            // Any code other than 200 leaves every stored setting unchanged.
            if (configInfo.code != 200) {
                return
            }
            val defaultMMKV = MMKV.f() ?: return
            configInfo.first_day_ad?.let {
                defaultMMKV.g("first_day_ad", it.toInt())
            }
            configInfo.ad_time_control?.let {
                try {
                    val advertTimeControl = g.e.e.k_2().b(it, AdvertTimeControl::class.java)
                    // Values of zero or below are stored as 1. For example, 0 becomes 1, -5
                    // becomes 1 and 3 stays 3.
                    defaultMMKV.g("ad_loading", if (advertTimeControl.ad_loading > 0) advertTimeControl.ad_loading else 1)
                    defaultMMKV.g("loading_interval", if (advertTimeControl.loading_interval > 0) advertTimeControl.loading_interval else 1)
                } catch (e: Exception) {
                }
            }
            configInfo.rating_popup?.let {
                defaultMMKV.g("rating_popup", it.toInt())
            }
        }
    }


    /**
     * 判断是否是主进程
     */
    fun isMainProcess(): Boolean {
        val pid = android.os.Process.myPid()
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        var processName = ""
        // If no entry matches the pid, the name stays empty and the result is false.
        for (appProcess: ActivityManager.RunningAppProcessInfo in activityManager.runningAppProcesses) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName
            }
        }
        return processName == packageName
    }

    /**
     * 重置每日广告点击量
     */
    fun resetDailyCounters() {
        val defaultMMKV = MMKV.f() ?: return
        val d = defaultMMKV.e("day_first")
        val formatDate = formatDate(System.currentTimeMillis())
        // The "yyyy-MM-dd" strings are compared in the device's time zone. On first launch d is
        // null, so the counters are reset.
        if (formatDate != d) {
            defaultMMKV.g("click_count", 0)
            defaultMMKV.g("show_count", 0)
            defaultMMKV.g("start_click_count", 0)
            defaultMMKV.g("start_show_count", 0)
            defaultMMKV.g("main_click_count", 0)
            defaultMMKV.g("main_show_count", 0)
            defaultMMKV.g("connect_click_count", 0)
            defaultMMKV.g("connect_show_count", 0)
            defaultMMKV.g("result_click_count", 0)
            defaultMMKV.g("result_show_count", 0)
            // On the very first launch d is null or empty, so first_load_ad is left as is. Only a
            // later day's first launch sets it to false.
            if (!d.isNullOrEmpty()) {//非第一次进入app，将首次加载修改为false
                defaultMMKV.j("first_load_ad", false)
            }
        }
        // Written on every launch, even when the day has not changed.
        defaultMMKV.i("day_first", formatDate)
    }

    /**
     * 将毫秒转换为 年-月-日
     */
    fun formatDate(time: Long): String {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(java.util.Date(time))
    }

    /**
     * 请求数据
     */
    fun requestNet() {
        val appRepository = AppRepository()
        appRepository.attach(this)
        appRepository.sendSessionInfo()
        // Both child launches inherit Dispatchers.IO and run concurrently. If ipInfo is null,
        // neither runs.
        GlobalScope.launch(Dispatchers.IO) {
            val ipInfo = appRepository.getIpInfo(packageName)
            if (ipInfo != null) {
                launch {
                    val defaultMMKV = MMKV.f()
                    defaultMMKV?.i("ip_info", g.e.e.k_2().f(ipInfo))
                    val advertInfo = appRepository.getAdvertInfo(ipInfo.isoCode, packageName)
                    if (advertInfo != null) {
                        val defaultMMKV = MMKV.f()
                        // black_list is cleared only when advert info arrives; a null response
                        // leaves the previous value.
                        defaultMMKV?.j("black_list", false)
                        val defaultMMKV2 = MMKV.f()
                        defaultMMKV2?.i("advert_info", g.e.e.k_2().f(advertInfo))
                        AdvertManager.applyAdvertInfo(advertInfo)
                    }
                }
                launch { getConfig(appRepository, ipInfo) }
            }
        }
    }

}
