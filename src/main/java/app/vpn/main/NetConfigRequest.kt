/*
 * Fetches a server list and picks a VPN config, reporting through callbacks that each run on the
 * Main dispatcher in the receiver scope. Ip info comes from LiveData, or else from a fetch that is
 * posted back to it. A saved server choice in MMKV selects between the choice list and the smart
 * list, and a non-empty list goes to pingServer. A null or empty list, or a null ping result,
 * triggers onFailure; otherwise onSuccess receives the config.
 */
package app.vpn.main

import android.content.Context
import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo
import com.zentetro.proxymaster.spacevpn.bean.ServeryInfo
import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun CoroutineScope.requestNetConfig(
    mainViewModel: MainViewModel,
    onStart: () -> Unit,
    context: Context,
    onFailure: () -> Unit,
    onSuccess: (VpnConfigInfo) -> Unit
) {
    launch(Dispatchers.Main) {
        onStart()
    }


    var ipInfo = mainViewModel.ipInfoLiveData.value
    if (ipInfo == null) {

        ipInfo = mainViewModel.getHelper().getIpInfo(context.packageName)

        ipInfo?.let {
            launch(Dispatchers.Main) {
                mainViewModel.ipInfoLiveData.value = it
            }
        }
    }


    // With no default MMKV instance the function returns silently, so onStart has fired but
    // neither onFailure nor onSuccess will.
    val mmkv = MMKV.defaultMMKV() ?: return

    val info = mmkv.decodeString("server_info") ?: ""

    // Empty when no ip info is stored or could be fetched; one fetched above is used even before
    // its store on Main has run.
    val ipCode = ipInfo?.isoCode ?: ""

    val packageName = context.packageName

    val serverInfo: ServeryInfo?


    if (info.isNotEmpty()) {
        //选择了城市
        val cityCode =
            Gson().fromJson(info, CountryServeryInfo::class.java)
                .mi
        serverInfo = mainViewModel.getHelper()
            .getChoiceServerList(ipCode, packageName, cityCode)

    } else {
        serverInfo = mainViewModel.getHelper().getSmartServerList(ipCode, packageName)
    }

    if (serverInfo == null || serverInfo.servery.isEmpty()) {

        launch(Dispatchers.Main) {
            onFailure()
        }
        return
    }

    val vpnConfigInfo = mainViewModel.pingServer(serverInfo)

    if (vpnConfigInfo == null) {
        launch(Dispatchers.Main) {
            onFailure()
        }
    } else {
        launch(Dispatchers.Main) {
            onSuccess(vpnConfigInfo)
        }
    }

}
