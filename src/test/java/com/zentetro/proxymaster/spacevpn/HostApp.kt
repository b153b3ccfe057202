package com.zentetro.proxymaster.spacevpn

import android.provider.Settings
import app.advert.manager.AdvertManager
import app.dialog.BaseDialog
import app.lifecycle.ActivityCallback
import com.zentetro.proxymaster.spacevpn.ui.ConnectSuccessActivity
import com.zentetro.proxymaster.spacevpn.ui.SplashActivity
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity

/**
 * The app as a device runs it: the device has an Android ID, and each start is a new process, so
 * the static state an earlier test left in this JVM is cleared first.
 */
class HostApp : SpaceApp() {
    override fun onCreate() {
        ActivityCallback.createdActivities.clear()
        ActivityCallback.startedActivities.clear()
        ActivityCallback.splashShown = false
        AdvertManager.setAdvertInformation(null)
        for (loader in listOf(AdvertManager.startLoader, AdvertManager.homeLoader, AdvertManager.backHomeLoader,
                AdvertManager.connectLoader, AdvertManager.resultLoader, AdvertManager.cameraBannerLoader, AdvertManager.cameraAdLoader)) {
            loader.loadedAdvert = null
            loader.loadingAdvert = null
            loader.listener = null
        }
        MainActivity.homeAdShowing = false
        MainActivity.connectionLevel = "LEVEL_NOTCONNECTED"
        ConnectSuccessActivity.isResultAdShowing = false
        SplashActivity.adSdkReady = false
        BaseDialog.openDialogs.clear()
        retrofit = null
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "6d3a5f0c2b1e4d87")
        super.onCreate()
    }
}
