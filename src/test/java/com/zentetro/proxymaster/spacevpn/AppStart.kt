package com.zentetro.proxymaster.spacevpn

import com.zentetro.proxymaster.spacevpn.ui.SplashActivity
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): Robolectric, the host, creates SpaceApp and launches the manifest's LAUNCHER
 * activity with the VPN stand-in bound, runs the main looper until the splash hands over to the
 * main screen, and writes a PNG of each screen to screens/. Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        bindVpnStandIn()
        val splash = launchFromManifest().get()
        writeScreen(splash, File("screens/splash.png"))
        settleUntil(30000) { shadowOf(splash).peekNextStartedActivity() != null }
        val main = startNext(splash, MainActivity::class.java)
        settleUntil(2000) { false }
        writeScreen(main, File("screens/main.png"))
    }
}
