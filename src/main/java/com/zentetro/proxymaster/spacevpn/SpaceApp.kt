/*
 * Starts the app's shared services. Only in the main process, it sets up analytics, MMKV storage,
 * animation and ad SDKs, then loads IP, advert and config data over the network. appContext is
 * assigned first because every later step reads it. MMKV is initialized before the coroutine
 * starts, because resetDailyCounters, requestNet and getConfig store their results in the default
 * MMKV under fixed keys. MoPub starts on the calling thread and the other SDKs start in a
 * GlobalScope coroutine, so the order of the two is not fixed.
 */
package com.zentetro.proxymaster.spacevpn

import android.app.ActivityManager
import android.content.Context

import com.airbnb.lottie.Lottie
import com.airbnb.lottie.LottieConfig
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.zentetro.proxymaster.spacevpn.bean.AdvertTimeControl
import com.zentetro.proxymaster.spacevpn.bean.IpInfo
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.tencent.mmkv.MMKV

import de.blinkt.openvpn.core.ICSOpenVPNApplication

import app.connect.AppRepository
import app.lifecycle.ActivityCallback
import app.lifecycle.RequestInterceptor
import app.advert.manager.AdvertManager

import com.google.android.gms.ads.MobileAds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Objects
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit

open class SpaceApp : ICSOpenVPNApplication() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
        // A process whose name differs from the package name skips all the setup below and only
        // gets appContext.
        if (isMainProcess()) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            MMKV.initialize(appContext)
            // This runs on GlobalScope's default dispatcher, so onCreate returns without waiting
            // for these SDKs or the network requests.
            GlobalScope.launch {
                registerActivityLifecycleCallbacks(ActivityCallback(appContext))
                LottieConfig.Builder().setEnableSystraceMarkers(true).let {
                    Lottie.initialize(it.build())
                }
                // Mobile Ads SDK initialization
                MobileAds.initialize(appContext, EmptyAdapterInitListener)
                AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE)
                AudienceNetworkAds.initialize(appContext)
                requestNet()
                // Runs as soon as requestNet returns. requestNet only queues its network work, so
                // the counter reset does not wait for it.
                resetDailyCounters()
            }
            val configuration = SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build()
            MoPub.initializeSdk(appContext, configuration, SdkInitFinishedListener)
        }
    }

    companion object {

        @JvmStatic
        fun createHttpClient(context: Context): OkHttpClient {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(15, TimeUnit.SECONDS)
            builder.addInterceptor(RequestInterceptor(context))
            return builder.build()
        }

        @JvmStatic
        lateinit var appContext: Context

        private lateinit var firebaseAnalytics: FirebaseAnalytics

        @JvmStatic
        fun requireFirebaseAnalytics(): FirebaseAnalytics {
            return firebaseAnalytics
        }

        @JvmStatic
        var retrofit: Retrofit? = null
    }


    /**
     * Stores the server config for the IP's country code in MMKV. A null reply, a code other than
     * 200 or no MMKV store leaves all stored values unchanged.
     */
    suspend fun getConfig(appRepository: AppRepository, ipInfo: IpInfo) {
        val configInfo = appRepository.getConfig(ipInfo.isoCode)
        if (configInfo != null) {
            if (configInfo.code != 200) {
                return
            }
            val defaultMMKV = MMKV.defaultMMKV() ?: return
            configInfo.first_day_ad?.let {
                defaultMMKV.encode("first_day_ad", it.toInt())
            }
            configInfo.ad_time_control?.let {
                // If parsing ad_time_control throws, the exception is caught and ignored, and the
                // previous ad_loading and loading_interval values stay.
                try {
                    val advertTimeControl = Gson().fromJson(it, AdvertTimeControl::class.java)
                    // A value of zero or below is stored as 1. For example, ad_loading 0 becomes
                    // 1, -3 becomes 1 and 4 stays 4.
                    defaultMMKV.encode("ad_loading", if (advertTimeControl.ad_loading > 0) advertTimeControl.ad_loading else 1)
                    defaultMMKV.encode("loading_interval", if (advertTimeControl.loading_interval > 0) advertTimeControl.loading_interval else 1)
                } catch (e: Exception) {
                }
            }
            configInfo.rating_popup?.let {
                defaultMMKV.encode("rating_popup", it.toInt())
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
        // If MMKV is missing the method returns early. Otherwise day_first is rewritten at the end
        // of every call, whether or not the day changed.
        val defaultMMKV = MMKV.defaultMMKV() ?: return
        val lastDay = defaultMMKV.decodeString("day_first")
        val today = formatDate(System.currentTimeMillis())
        // The "yyyy-MM-dd" strings are compared in the device's time zone. On first launch lastDay
        // is null, so the counters are reset.
        if (today != lastDay) {
            defaultMMKV.encode("click_count", 0)
            defaultMMKV.encode("show_count", 0)
            defaultMMKV.encode("start_click_count", 0)
            defaultMMKV.encode("start_show_count", 0)
            defaultMMKV.encode("main_click_count", 0)
            defaultMMKV.encode("main_show_count", 0)
            defaultMMKV.encode("connect_click_count", 0)
            defaultMMKV.encode("connect_show_count", 0)
            defaultMMKV.encode("result_click_count", 0)
            defaultMMKV.encode("result_show_count", 0)
            // On the very first launch lastDay is null or empty, so first_load_ad is left as is.
            // Only a later day's first launch sets it to false.
            if (!lastDay.isNullOrEmpty()) {//非第一次进入app，将首次加载修改为false
                defaultMMKV.encode("first_load_ad", false)
            }
        }
        defaultMMKV.encode("day_first", today)
    }

    /**
     * 将毫秒转换为 年-月-日
     */
    fun formatDate(time: Long): String {
        // Uses the default locale and time zone, so the same instant can fall on different days on
        // devices in different zones.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(java.util.Date(time))
    }

    /**
     * 请求数据
     */
    fun requestNet() {
        val appRepository = AppRepository()
        appRepository.initService(this)
        appRepository.sendSessionInfo()
        GlobalScope.launch(Dispatchers.IO) {
            val ipInfo = appRepository.getIpInfo(packageName)
            if (ipInfo != null) {
                // ip_info is stored before the advert request, so it is kept even when that
                // request returns null.
                launch {
                    val defaultMMKV = MMKV.defaultMMKV()
                    defaultMMKV?.encode("ip_info", Gson().toJson(ipInfo))
                    val advertInfo = appRepository.getAdvertInfo(ipInfo.isoCode, packageName)
                    if (advertInfo != null) {
                        // black_list is cleared only when advert info arrives. A null reply leaves
                        // the previous black_list and advert_info in place.
                        defaultMMKV?.encode("black_list", false)
                        defaultMMKV?.encode("advert_info", Gson().toJson(advertInfo))
                        AdvertManager.setAdvertInformation(advertInfo)
                    }
                }
                launch { getConfig(appRepository, ipInfo) }
            }
        }
    }

}
