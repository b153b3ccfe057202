/*
 * Collects a snapshot of device facts as data class defaults: OS release, country, model, a UUID
 * derived from the Android ID, and the advertising ID. Each PhoneInfo() call recomputes them. Both
 * helpers read SpaceApp.appContext, so it must be ready before any default is built.
 */
package com.zentetro.proxymaster.spacevpn.bean

import android.os.Build
import android.provider.Settings
import com.zentetro.proxymaster.spacevpn.SpaceApp
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Locale
import java.util.UUID

data class PhoneInfo(
    var build: String = "Build/${Build.VERSION.RELEASE}",
    var os: String = "android",
    var locale: String = Locale.getDefault().country,
    var osVer: String = Build.VERSION.RELEASE,
    var model: String = Build.MODEL,
    var dev: String = deviceUuid(),
    var lat: Int = 0,
    var nativeId: String = advertisingId()
)

private fun deviceUuid(): String {
    val context = SpaceApp.appContext
    val androidID = Settings.Secure.getString(context.contentResolver, "android_id")
    /**
     * Both UUID halves come from the same hash, so the same Android ID always yields the same
     * UUID.
     */
    return UUID(androidID.hashCode().toLong(), androidID.hashCode().toLong()).toString()
}

/**
 * Gives an empty string when Play services is unavailable or the lookup throws, for example when
 * called on the main thread.
 */
private fun advertisingId(): String {
    return try {
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(SpaceApp.appContext) == ConnectionResult.SUCCESS
        ) {
            AdvertisingIdClient.getAdvertisingIdInfo(SpaceApp.appContext).id
        } else {
            ""
        }
    } catch (e: Exception) {
        ""
    }
}
