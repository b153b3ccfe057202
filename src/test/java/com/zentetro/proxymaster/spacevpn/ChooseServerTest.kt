/*
 * Robolectric tests of the server list screen and how the main screen uses its result. A pick is
 * stored as JSON under "server_info" in the default MMKV store. The list then finishes with
 * RESULT_OK, and the main screen reads that key when the result is fed back to it. Activities
 * built one by one are not linked, so listFrom hands back the intent the main screen started, and
 * each test passes it to receiveResult itself. The tests share the Backend answers, the MMKV store
 * and the static MainActivity.connectionLevel.
 */
package com.zentetro.proxymaster.spacevpn

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo
import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo
import com.zentetro.proxymaster.spacevpn.ui.choose.ChooseServerActivity
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ChooseServerTest : StartedApp() {
    /**
     * A getter, so each use asks MMKV for its default store at that moment rather than keeping one
     * from construction.
     */
    private val kv get() = MMKV.defaultMMKV()!!

    /**
     * A list screen with no starting intent, taken through setup to the resumed state.
     */
    private fun list(): ChooseServerActivity = Robolectric.buildActivity(ChooseServerActivity::class.java).setup().get()

    /** The main screen's select-server row opens the list for a result. */
    private fun listFrom(main: MainActivity): Pair<ChooseServerActivity, Intent> {
        tap(main.findViewById<View>(R.id.v_select_server))
        // nextStartedActivity removes the intent as it returns it, so later checks only see newer
        // starts.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(ChooseServerActivity::class.java, intent).setup().get() to intent
    }

    private fun rows(screen: ChooseServerActivity): RecyclerView {
        val rows = screen.findViewById<RecyclerView>(R.id.rv_servers)
        // The default backend answer gives four rows: three cities, then a row with the smart
        // icon.
        assertTrue(settleUntil { rows.childCount == 4 })
        return rows
    }

    private fun mainShowing(main: MainActivity, text: String, flag: Int) {
        assertTrue(settleUntil { main.findViewById<TextView>(R.id.tv_server_info).text.toString() == text })
        // Flags are compared by the resource id the drawable was created from, not by pixels.
        assertEquals(flag, shadowOf(main.findViewById<ImageView>(R.id.iv_server).drawable).createdFromResId)
    }

    @Test
    fun theListShowsLoadingDotsUntilTheCitiesArrive() {
        // Both city lists come back empty, so the list never fills and the loading text stays up.
        Backend.answer("/l1/s/list-v2/", """{"code":200,"payload":{"m1":[],"m2":[]}}""")
        val empty = list()
        // Only the prefix is checked, since the number of trailing dots changes while it waits.
        assertTrue(settleUntil { empty.loadingText.text.startsWith("Sever List Loading .") })
        // Back to the default answers, so a second list screen gets its four rows.
        Backend.reset()
        val screen = list()
        val rows = rows(screen)
        val first = rows.getChildAt(0)
        assertEquals("United States-New York-1", first.findViewById<TextView>(R.id.tv_server_info).text.toString())
        assertEquals(R.drawable.ic_city_america, shadowOf(first.findViewById<ImageView>(R.id.iv_city).drawable).createdFromResId)
        assertEquals(R.drawable.ic_smart, shadowOf(rows.getChildAt(3).findViewById<ImageView>(R.id.iv_city).drawable).createdFromResId)
        assertEquals(View.GONE, screen.loadingText.visibility)
    }

    @Test
    fun aPickedCityIsStoredShownOnTheMainScreenAndConnected() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (screen, intent) = listFrom(main)
        // The third row is Tokyo; its stored JSON has "Tokyo" in the fa field.
        tap(rows(screen).getChildAt(2))
        assertTrue(settleUntil { screen.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("Tokyo", Gson().fromJson(kv.decodeString("server_info"), CountryServeryInfo::class.java).fa)
        // The result goes to the main screen by hand, because the two activities were built on
        // their own.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
        // The main screen shows country, then city, then "-1"; the config written on connect
        // carries only "Japan-Tokyo".
        mainShowing(main, "Japan-Tokyo-1", R.drawable.ic_city_japan)
        // Connect is only tapped once the VPN service is bound.
        assertTrue(settleUntil { main.vpnService != null })
        tap(main.findViewById(R.id.tv_connect))
        val started = File(main.cacheDir, "connect_vpn_info.txt")
        // Up to 30 s is allowed, since the connect runs its server lookup before it writes this
        // file.
        assertTrue(settleUntil(30000) { started.exists() })
        assertEquals("Japan-Tokyo", Gson().fromJson(started.readText(), VpnConfigInfo::class.java).mName)
    }

    @Test
    fun pickingWhileConnectedDropsTheConnection() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(settleUntil { main.vpnService != null })
        // The static level is set by hand, so the main screen treats the VPN as connected.
        MainActivity.connectionLevel = "LEVEL_CONNECTED"
        val (_, intent) = listFrom(main)
        // The choice is written straight to MMKV in place of a tap, so the list screen itself goes
        // unused.
        kv.encode("server_info", Gson().toJson(CountryServeryInfo(1, "New York", listOf(), "United States", "US", true)))
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
        assertTrue(settleUntil(15000) { MainActivity.connectionLevel == "LEVEL_NOTCONNECTED" })
    }

    @Test
    fun theFastestServerClearsTheChoice() {
        // Stored before the main screen exists, so it shows this city from the start.
        kv.encode("server_info", Gson().toJson(CountryServeryInfo(3, "Tokyo", listOf(), "Japan", "JP", true)))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        mainShowing(main, "Japan-Tokyo-1", R.drawable.ic_city_japan)
        val (screen, intent) = listFrom(main)
        tap(screen.findViewById<View>(R.id.v_fast_server))
        assertTrue(settleUntil { screen.isFinishing })
        // The fastest-server row stores an empty string rather than removing the key.
        assertEquals("", kv.decodeString("server_info"))
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
        // An empty choice shows the fastest_server text and the smart icon.
        mainShowing(main, main.getString(R.string.fastest_server), R.drawable.ic_smart)
    }

    @Test
    fun backWithoutAChoiceClosesTheList() {
        val screen = list()
        tap(screen.findViewById<View>(R.id.iv_back))
        assertTrue(screen.isFinishing)
        // With no pick, the list finishes with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
    }
}
