/*
 * Tests of connecting and disconnecting from the main screen, using the ExternalOpenVPNService
 * stub. Its static failConnect makes the connect fail, and its lastConfig keeps the config it was
 * last sent. The main screen reports each change of state by starting VpnStateUploadService.
 * Robolectric only records that start, so nextScreenAndState finds the intent, runs the service
 * with it and returns the next screen's class name with the state number.
 * MainActivity.connectionLevel is static and is both preset and checked here. failConnect is reset
 * after every test.
 */
package com.zentetro.proxymaster.spacevpn

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import app.vpn.main.MainViewModel
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo
import com.zentetro.proxymaster.spacevpn.bean.ServeryInfo
import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo
import com.zentetro.proxymaster.spacevpn.net.VpnStateUploadService
import com.zentetro.proxymaster.spacevpn.ui.ConnectReportActivity
import com.zentetro.proxymaster.spacevpn.ui.ConnectSuccessActivity
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity
import de.blinkt.openvpn.api.ExternalOpenVPNService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ConnectTest : StartedApp() {
    private val app = RuntimeEnvironment.getApplication()
    private val kv get() = MMKV.defaultMMKV()!!

    @After
    fun vpnConnectsAgain() {
        // failConnect is static and would outlive this test in the same JVM, so each test ends
        // with connects that succeed again.
        ExternalOpenVPNService.failConnect = false
    }

    private fun mainScreen(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Taps on connect are only made once the VPN service is bound.
        assertTrue(settleUntil { main.vpnService != null })
        return main
    }

    private fun button(main: MainActivity) = main.findViewById<TextView>(R.id.tv_connect)

    /** The next screen the main screen opened, and the state it sent to VpnStateUploadService. */
    private fun nextScreenAndState(main: MainActivity, timeoutMs: Long = 30000): Pair<String?, Int> {
        var service: android.content.Intent? = null
        settleUntil(timeoutMs) {
            // Started services are removed in order until the upload service turns up. Other
            // services are dropped, and the loop stops when none are left.
            while (service == null) {
                val next = shadowOf(app).nextStartedService ?: break
                if (next.component?.className == VpnStateUploadService::class.java.name) service = next
            }
            // The activity is only peeked, so it is still there to be taken when the result is
            // built.
            service != null && shadowOf(main).peekNextStartedActivity() != null
        }
        // Robolectric does not run a started service, so it is created here with the captured
        // intent and given one onStartCommand call (flags 0, startId 1).
        Robolectric.buildService(VpnStateUploadService::class.java, service).create().startCommand(0, 1)
        // If no upload intent arrived before the timeout, service!! throws here. The screen is
        // null when nothing was started, and the state is -1 when the extra is missing.
        return shadowOf(main).nextStartedActivity?.component?.className to service!!.getIntExtra("VPN_state", -1)
    }

    @Test
    fun firstOpenShowsTheOverlayAndLocksTheDrawerUntilATapOnConnect() {
        // With this flag set, the main screen opens behind the first-start overlay.
        kv.encode("first_open_app", true)
        val main = mainScreen()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.first_start_bg).visibility)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(androidx.core.view.GravityCompat.START))
        tap(main.findViewById(R.id.v_select_server))
        // While the overlay is up, a tap on the server row starts no screen.
        assertNull(shadowOf(main).peekNextStartedActivity())
        tap(button(main))
        assertTrue(settleUntil { MainActivity.connectionLevel == "LEVEL_CONNECTED" })
        assertEquals(View.GONE, main.findViewById<View>(R.id.first_start_bg).visibility)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(androidx.core.view.GravityCompat.START))
        // The default passed is true, so false shows the flag was written back as false.
        assertFalse(kv.decodeBool("first_open_app", true))
    }

    @Test
    fun noNetworkStartsNothing() {
        val main = mainScreen()
        // A null active network is how the test stands for having no network.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        tap(button(main))
        // The condition never holds, so the call just lets 500 ms of queued work pass before the
        // checks.
        settleUntil(500) { false }
        assertEquals("No network!", ShadowToast.getTextOfLatestToast())
        assertEquals(main.getString(R.string.start_connect), button(main).text.toString())
        assertEquals("LEVEL_NOTCONNECTED", MainActivity.connectionLevel)
    }

    @Test
    fun connectStartsTheChosenCityAndOpensTheSuccessScreen() {
        // A city with one IP. Its first field, 2, shows up as mi=2 in the server request checked
        // below.
        val city = CountryServeryInfo(2, "Dallas", listOf("127.0.0.1"), "United States", "US", true)
        kv.encode("server_info", Gson().toJson(city))
        // Cleared, so the check on lastConfig can only match this connect.
        ExternalOpenVPNService.lastConfig = null
        val main = mainScreen()
        // A first connect, before the main screen has the location: the connect asks for it.
        assertTrue(settleUntil { main.viewModel.ipInfoLiveData.value != null })
        main.viewModel.ipInfoLiveData.value = null
        val shown = mutableListOf<String>()
        // Every text change is recorded, so the short-lived "connecting" text can be checked after
        // it has gone.
        button(main).doAfterTextChanged { shown += it.toString() }
        tap(button(main))
        assertEquals(main.getString(R.string.connecting), shown.first())
        val (screen, state) = nextScreenAndState(main)
        assertEquals(ConnectSuccessActivity::class.java.name, screen)
        // The upload service gets state 1 after a connect; the disconnect test gets 0.
        assertEquals(1, state)
        assertEquals("LEVEL_CONNECTED", MainActivity.connectionLevel)
        assertEquals(main.getString(R.string.disconnect), button(main).text.toString())
        assertTrue(ExternalOpenVPNService.lastConfig!!.contains("client"))
        // The server request carries the country code, the package name, version 1.2.6, mi=2 and
        // rezim=O.
        assertTrue(Backend.received().contains("\"path\":\"/l1/s/volba/\",\"query\":\"zeme=US&balicek=${app.packageName}&verze=1.2.6&mi=2&rezim=O\""))
        // The chosen city is copied as-is to connected_server_info, which the success and report
        // screens read.
        assertEquals(Gson().toJson(city), kv.decodeString("connected_server_info"))
        val started = Gson().fromJson(File(app.cacheDir, "connect_vpn_info.txt").readText(), VpnConfigInfo::class.java)
        // mName is country-city, with no "-1", and mServerName is the city's one IP.
        assertEquals("United States-Dallas" to "127.0.0.1", started.mName to started.mServerName)
        assertTrue(settleUntil { Backend.received().contains("\"path\":\"/sps_rp/\",\"query\":\"ab=1") })

        // The success screen is built on its own; it reads the connected city and time from
        // storage.
        val success = Robolectric.buildActivity(ConnectSuccessActivity::class.java).setup().get()
        settleUntil(1500) { false }
        assertEquals("United States-Dallas", success.findViewById<TextView>(R.id.tv_server_info).text.toString())
        assertTrue(success.findViewById<TextView>(R.id.tv_time).text.startsWith("0h 0m "))
    }

    @Test
    fun disconnectOpensTheReportScreen() {
        MainActivity.connectionLevel = "LEVEL_CONNECTED"
        // Connected 65 s earlier, so the report's time is 0 h 1 m plus some seconds.
        kv.encode("connected_time", System.currentTimeMillis() - 65_000)
        kv.encode("connected_server_info", Gson().toJson(CountryServeryInfo(3, "Tokyo", listOf("127.0.0.1"), "Japan", "JP", true)))
        val main = mainScreen()
        tap(button(main))
        val (screen, state) = nextScreenAndState(main)
        assertEquals(ConnectReportActivity::class.java.name, screen)
        assertEquals(0, state)
        assertEquals("LEVEL_NOTCONNECTED", MainActivity.connectionLevel)
        assertEquals(main.getString(R.string.start_connect), button(main).text.toString())

        val report = Robolectric.buildActivity(ConnectReportActivity::class.java).setup().get()
        settleUntil(300) { false }
        assertTrue(report.connectTime.text.startsWith("0h 1m "))
        assertEquals("Japan-Tokyo", report.findViewById<TextView>(R.id.tv_server_info).text.toString())
        report.onBackPressed()
        assertTrue(settleUntil { report.isFinishing })
    }

    @Test
    fun aFailedConnectShowsTheFailureDialogAndOkResetsTheButton() {
        // The stub fails the connect, which brings up the dialog tagged "connectFailed".
        ExternalOpenVPNService.failConnect = true
        val main = mainScreen()
        tap(button(main))
        assertTrue(settleUntil(30000) { main.supportFragmentManager.findFragmentByTag("connectFailed") != null })
        val dialog = main.supportFragmentManager.findFragmentByTag("connectFailed") as DialogFragment
        tap(dialog.requireView().findViewById<View>(R.id.tv_ok))
        settleUntil(300) { false }
        assertEquals(main.getString(R.string.start_connect), button(main).text.toString())
        // After OK the dialog is either removed or no longer added.
        assertNull(main.supportFragmentManager.findFragmentByTag("connectFailed")?.takeIf { it.isAdded })
    }

    @Test
    fun noServersIsAFailureToo() {
        // An empty server list is handled as a failed connect, and the VPN stub is never given a
        // config.
        Backend.answer("/l1/s/chytry/", """{"code":200,"payload":{"aktualizace":{},"servery":[]}}""")
        ExternalOpenVPNService.lastConfig = null
        val main = mainScreen()
        tap(button(main))
        assertTrue(settleUntil(30000) { main.supportFragmentManager.findFragmentByTag("connectFailed") != null })
        assertNull(ExternalOpenVPNService.lastConfig)
    }

    @Test
    fun pingReadsTheAverageAndThePickIsOneOfTheThreeFastest() = runBlocking {
        val model = MainViewModel()
        // pingIp gives a time for a reachable host and 9999 for an address that cannot be parsed.
        assertTrue(model.pingIp("127.0.0.1") < 100f)
        assertEquals(9999f, model.pingIp("999.1.1.1"))
        val servers = Gson().fromJson("""{"aktualizace":{},"servery":[
            {"rezim":"O","ip":"999.1.1.1","p":1,"uzi":"u","heslo":"h","m":"X","mesto":"Far","zeme":"Away"},
            {"rezim":"O","ip":"127.0.0.1","p":1,"uzi":"u","heslo":"h","m":"X","mesto":"A","zeme":"Near"},
            {"rezim":"O","ip":"127.0.0.1","p":1,"uzi":"u","heslo":"h","m":"X","mesto":"B","zeme":"Near"},
            {"rezim":"O","ip":"127.0.0.1","p":1,"uzi":"u","heslo":"h","m":"X","mesto":"C","zeme":"Near"}]}""", ServeryInfo::class.java)
        repeat(8) { assertEquals("127.0.0.1", model.pingServer(servers)!!.mServerName) }
        // An empty server list gives null.
        assertNull(model.pingServer(ServeryInfo(ServeryInfo.Aktualizace(), emptyList())))
    }
}
