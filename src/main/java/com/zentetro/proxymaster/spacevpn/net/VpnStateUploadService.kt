/*
 * A started service that sends one state report per start. onStartCommand reads the state and
 * calls sendStatsReport on an IO coroutine, through a Retrofit client built lazily on first use.
 * Each start then stops itself by its own startId, whether the call succeeded or failed.
 * START_NOT_STICKY means a killed service is not restarted to resend.
 */
package com.zentetro.proxymaster.spacevpn.net

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import app.upload.SpaceService
import app.upload.TrustAllCertManager
import app.upload.TrustAllHostnameVerifier
import app.upload.VpnInfoInterceptor
import com.zentetro.proxymaster.spacevpn.bean.PhoneInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext

/**
 * Reports to the connected VPN server that the connection went up (VPN_state 1) or down (0).
 * VpnInfoInterceptor sends the request to the server in connect_vpn_info.txt.
 */
class VpnStateUploadService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing extra is reported as 0.
        val state = intent?.getIntExtra("VPN_state", 0) ?: 0
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Sends the state with a fixed platform name and app version, the package name,
                // the OS release and the device info.
                service.sendStatsReport(state, "android", packageName, "1.2.6", Build.VERSION.RELEASE, PhoneInfo().dev)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // stopSelf(startId) stops the service only if this was the latest start, so
            // overlapping reports all get to finish.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    /**
     * Built once per service instance, on the first report's IO thread.
     */
    private val service: SpaceService by lazy {
        val trustManager = TrustAllCertManager()
        val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .sslSocketFactory(sslContext.socketFactory, trustManager)
            .hostnameVerifier(TrustAllHostnameVerifier.instance)
            .addInterceptor(VpnInfoInterceptor.instance)
            .build()
        Retrofit.Builder().baseUrl("https://0.0.0.0").client(client).build().create(SpaceService::class.java)
    }
}
