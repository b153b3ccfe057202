/*
 * Posts IP info to ipInfoLiveData, parsing cached JSON when present and otherwise asking
 * getHelper().
 */
package app.vpn.main

import android.content.Context
import com.zentetro.proxymaster.spacevpn.bean.IpInfo
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

suspend fun MainViewModel.getIpInfo(context: Context) {
    val mmkv = MMKV.defaultMMKV()
    // A missing MMKV instance or a missing key yields an empty string, which forces the helper
    // call.
    val ipInfoStr = mmkv?.decodeString("ip_info") ?: ""
    if (ipInfoStr.isNotEmpty()) {
        val ipInfo = Gson().fromJson(ipInfoStr, IpInfo::class.java)
        ipInfoLiveData.postValue(ipInfo)
    } else {
        val ipInfo = getHelper().getIpInfo(context.packageName)
        ipInfoLiveData.postValue(ipInfo)
    }
}
