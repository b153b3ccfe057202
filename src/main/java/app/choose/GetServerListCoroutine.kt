package app.choose

import android.content.Context
import com.zentetro.proxymaster.spacevpn.bean.IpInfo

suspend fun ChooseServerViewModel.getServerList(ipInfo: IpInfo?, context: Context) {
    val sharedViewModel = viewModel
    // A null ipInfo is looked up by package name first.
    val ip = ipInfo ?: viewModel.getIpInfo(context.packageName)
    val list = sharedViewModel.getServerList(ip, context.packageName)
    serverList.postValue(list)
}
