/*
 * Sets the splash screen's adSdkReady flag once MoPub reports that its SDK has finished starting.
 */
package com.zentetro.proxymaster.spacevpn

import com.zentetro.proxymaster.spacevpn.ui.SplashActivity
import com.mopub.common.SdkInitializationListener

object SdkInitFinishedListener : SdkInitializationListener {
    override fun onInitializationFinished() {
        SplashActivity.adSdkReady = true
    }
}
