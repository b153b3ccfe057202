/*
 * Accepts the Mobile Ads initialization result and ignores it, so initialization needs no real
 * listener.
 */
package com.zentetro.proxymaster.spacevpn

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object EmptyAdapterInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
    }
}
