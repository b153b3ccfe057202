/*
 * Drives the app's screens under Robolectric to check where adverts appear and how the show_count
 * value in the default MMKV store caps them. Each test builds an activity and lets queued work run
 * with settleUntil until a condition holds. It then reads views, started intents or the counter.
 * Writing 1000 to show_count puts the app at the cap, and each AdvertManager loader's loadedAdvert
 * tells a test when an ad is ready.
 */
package com.zentetro.proxymaster.spacevpn

import android.view.View
import android.widget.FrameLayout
import app.advert.manager.AdvertManager
import com.google.android.gms.ads.nativead.NativeAdView
import com.tencent.mmkv.MMKV
import com.zentetro.proxymaster.spacevpn.ui.ConnectSuccessActivity
import com.zentetro.proxymaster.spacevpn.ui.SplashActivity
import com.zentetro.proxymaster.spacevpn.ui.cutout.CutoutMenuActivity
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdScreensTest : StartedApp() {
    /**
     * A getter, so each use fetches the default store again instead of keeping one from class
     * set-up.
     */
    private val kv get() = MMKV.defaultMMKV()!!

    @Test
    fun splashGoesOnByItselfAtTheCaps() {
        kv.encode("show_count", 1000)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // At the cap the splash doesn't wait for an advert and starts MainActivity within five
        // seconds.
        assertTrue(settleUntil(5000) { shadowOf(splash).peekNextStartedActivity() != null })
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSplashLeftWhileItWaitsOpensNothing() {
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash is destroyed before its wait ends, so the 1.5 s of queued work that follows
        // must start no activity.
        controller.pause().stop().destroy()
        settleUntil(1500) { false }
        assertNull(shadowOf(controller.get()).peekNextStartedActivity())
    }

    @Test
    fun mainScreenShowsTheHomeAdAndHidesItAtTheCaps() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val holder = controller.get().findViewById<FrameLayout>(R.id.banner_advert)
        assertTrue(settleUntil(5000) { holder.childCount > 0 })
        assertTrue(holder.getChildAt(0) is NativeAdView)
        kv.encode("show_count", 1000)
        // The pause and resume make the screen look at the cap again, which now hides the holder.
        controller.pause().resume()
        assertEquals(View.GONE, holder.visibility)
    }

    @Test
    fun resultScreenShowsTheResultAdAndBackShowsTheBackHomeAd() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AdvertManager.load("ad_result", null)
        AdvertManager.load("ad_back_home", null)
        // Both loaders must hold an ad before the result screen opens, so it has one to show and
        // one for back.
        settleUntil { AdvertManager.resultLoader.loadedAdvert != null && AdvertManager.backHomeLoader.loadedAdvert != null }
        val result = Robolectric.buildActivity(ConnectSuccessActivity::class.java).setup().get()
        val holder = result.findViewById<FrameLayout>(R.id.result_advert)
        assertTrue(settleUntil { holder.childCount > 0 })
        val shows = kv.decodeInt("show_count")
        result.onBackPressed()
        assertTrue(settleUntil { result.isFinishing })
        // Back shows the back-home ad, which counts as one more show, before the screen finishes.
        assertEquals(shows + 1, kv.decodeInt("show_count"))
    }

    @Test
    fun cameraIconShowsTheCameraAdBeforeTheCutoutMenu() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(settleUntil { AdvertManager.cameraAdLoader.loadedAdvert != null })
        val shows = kv.decodeInt("show_count")
        tap(main.findViewById<View>(R.id.iv_camera))
        assertTrue(settleUntil { shadowOf(main).peekNextStartedActivity()?.component?.className == CutoutMenuActivity::class.java.name })
        // The camera ad's show adds one to show_count before CutoutMenuActivity starts.
        assertEquals(shows + 1, kv.decodeInt("show_count"))
    }

    @Test
    fun cutoutMenuShowsTheCameraBanner() {
        val menu = Robolectric.buildActivity(CutoutMenuActivity::class.java).setup().get()
        assertTrue(settleUntil { menu.bannerContainer.childCount > 0 })
        assertEquals(View.VISIBLE, menu.bannerContainer.visibility)
    }
}
