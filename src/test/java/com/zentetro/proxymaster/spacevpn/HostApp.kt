package com.zentetro.proxymaster.spacevpn

import android.provider.Settings

/** The app as a device runs it: the device has an Android ID before the app starts. */
class HostApp : SpaceApp() {
    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "6d3a5f0c2b1e4d87")
        super.onCreate()
    }
}
