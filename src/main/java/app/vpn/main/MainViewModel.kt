/*
 * Shows an update dialog, measures server latency with the system ping command, and picks a server
 * to connect to. pingServer starts one coroutine per server, and each one calls pingIp and adds a
 * VpnConfigInfo to a list they all share. Once every coroutine has finished, the list is sorted by
 * ping and one of the three lowest is returned at random. The repository is created the first time
 * getHelper is called.
 */
package app.vpn.main

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.base.BaseViewModel
import app.connect.AppRepository
import app.dialog.UpdateDialog
import com.zentetro.proxymaster.spacevpn.bean.IpInfo
import com.zentetro.proxymaster.spacevpn.bean.ServeryInfo
import com.zentetro.proxymaster.spacevpn.bean.UpdateInfo
import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import androidx.lifecycle.MutableLiveData
import java.io.BufferedReader
import java.io.InputStreamReader

class MainViewModel : BaseViewModel<AppRepository>() {

    val helperLazy = lazy {
        AppRepository()
    }
    override fun getHelper(): AppRepository = helperLazy.value

    val ipInfoLiveData = MutableLiveData<IpInfo?>()

    private var upgradeDialog: UpdateDialog? = null

    fun showUpgradeDialog(context: Context, supportFragmentManager: FragmentManager, resp: UpdateInfo) {

        // The dialog is created once and then reused, so later calls only pass the new UpdateInfo
        // to it. The first argument is true for any cesta other than 3.
        if (upgradeDialog == null) {
            upgradeDialog = UpdateDialog(resp.cesta != 3, resp, RateAppCallback(this, context))
        } else {
            upgradeDialog!!.applyUpdateInfo(resp.cesta != 3, resp)
        }

        // Showing only when not visible stops repeated calls from adding a second "upgradeApp"
        // fragment.
        if (upgradeDialog != null && !upgradeDialog!!.isVisible) {
            upgradeDialog?.show(supportFragmentManager, "upgradeApp")
        }
    }

    // Returns the average round-trip time in ms, or 9999 when the host is unreachable or times out
    suspend fun pingIp(ip: String): Float {
        try {
            // A timeout, a nonzero exit code, or a missing summary line all give null, which
            // becomes 9999.
            return withTimeoutOrNull(1500) {
                val process = Runtime.getRuntime().exec("ping -c 1 -w 2 $ip")
                process.waitFor()

                if (process.exitValue() == 0) {
                    val reader = BufferedReader(InputStreamReader(process.inputStream, Charsets.UTF_8))
                    var lines = reader.use { it.readLines() }
                    process.destroy()
                    lines = lines.filter { it.contains("min/avg/max/mdev") }

                    // "rtt min/avg/max/mdev = min/avg/max/mdev ms": take the avg value
                    return@withTimeoutOrNull if (lines.isNotEmpty()) {
                        // For "rtt min/avg/max/mdev = 10.1/12.5/14.0/1.2 ms", token 3 is
                        // "10.1/12.5/14.0/1.2" and its second field gives 12.5. A parse error
                        // falls into the catch and returns 9999.
                        lines[0].split(" ")[3].split("/")[1].toFloat()
                    } else {
                        null
                    }
                }

                process.destroy()
                return@withTimeoutOrNull null
            } ?: 9999f
        } catch (e: Exception) {
            return 9999f
        }
    }

    suspend fun pingServer(serveryInfo: ServeryInfo): VpnConfigInfo? {

        val result = ArrayList<VpnConfigInfo>()
        // coroutineScope waits for every launched ping, so the result list is complete before
        // sorting.
        coroutineScope {
            for (info in serveryInfo.servery) {
                launch {
                    val serverInfoKey = "${info.zeme}-${info.mesto}"
                    val ping = pingIp(info.ip)
                    val vpnConfigInfo = VpnConfigInfo(serverInfoKey, info.ip, info.p.toString(), info.heslo, info.uzi, ping)

                    // Each coroutine adds to the same list, so every add holds the list's lock.
                    synchronized(result) {
                        result.add(vpnConfigInfo)
                    }
                }
            }
        }

        try {
            if (result.isNotEmpty() && result.size > 1) {
                result.sortWith(PingComparator())
            }
        } catch (_: Exception) {}

        // Pick a random server among the three fastest
        return when (result.size) {
            0 -> null
            1, 2, 3 -> result.random()
            else -> result.subList(0, 3).random()
        }
    }

    /**
     * Sorts in ascending order of ping, so the fastest servers come first.
     */
    class PingComparator : Comparator<VpnConfigInfo> {

        override fun compare(a: VpnConfigInfo, b: VpnConfigInfo): Int {
            return a.ping.compareTo(b.ping)
        }
    }
}
