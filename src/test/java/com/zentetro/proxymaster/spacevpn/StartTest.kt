package com.zentetro.proxymaster.spacevpn

import android.view.View
import android.widget.TextView
import com.tencent.mmkv.MMKV
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun startEnds() = awaitStart()

    @Test
    fun startReachesTheMainScreen() {
        bindVpnStandIn()
        val splash = launchFromManifest().get()
        // The main looper runs for up to 30 s until the launcher asks for another activity;
        // startNext then fails unless that activity is MainActivity.
        assertTrue(settleUntil(30000) { shadowOf(splash).peekNextStartedActivity() != null })
        val main = startNext(splash, MainActivity::class.java)
        assertEquals("Fastest Server", main.findViewById<TextView>(R.id.tv_server_info).text.toString())
        assertTrue(main.findViewById<View>(R.id.tv_connect).isShown)
    }

    @Test
    fun dailyCountersResetOnlyOnANewDay() {
        val app = RuntimeEnvironment.getApplication() as SpaceApp
        val kv = MMKV.defaultMMKV()!!
        // The app's own start writes day_first, so the first reset below runs on the same day and
        // leaves show_count at 3.
        assertTrue(settleUntil { kv.decodeString("day_first") != null })
        val today = app.formatDate(System.currentTimeMillis())

        kv.encode("show_count", 3)
        app.resetDailyCounters()
        assertEquals(3, kv.decodeInt("show_count"))

        // A date one day back (86,400,000 ms) counts as a new day: show_count goes to 0,
        // first_load_ad to false and day_first to today.
        kv.encode("day_first", app.formatDate(System.currentTimeMillis() - 86_400_000L))
        kv.encode("first_load_ad", true)
        app.resetDailyCounters()
        assertEquals(0, kv.decodeInt("show_count"))
        assertFalse(kv.decodeBool("first_load_ad", true))
        assertEquals(today, kv.decodeString("day_first"))

        // With no day_first stored, click_count is still zeroed, but first_load_ad stays true.
        kv.encode("day_first", null as String?)
        kv.encode("first_load_ad", true)
        kv.encode("click_count", 2)
        app.resetDailyCounters()
        assertEquals(0, kv.decodeInt("click_count"))
        assertTrue(kv.decodeBool("first_load_ad", false))
    }
}
