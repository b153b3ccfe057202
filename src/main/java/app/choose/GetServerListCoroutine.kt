/*
 * Loads servers for the given IP info, or for freshly fetched IP info when none is passed, and
 * posts them to serverList.
 */
package app.choose

import android.content.Context
import com.zentetro.proxymaster.spacevpn.bean.IpInfo

suspend fun ChooseServerViewModel.getServerList(ipInfo: IpInfo?, context: Context) {
    val ip = ipInfo ?: repository.getIpInfo(context.packageName)
    val list = repository.getServerList(ip, context.packageName)
    serverList.postValue(list)
}
