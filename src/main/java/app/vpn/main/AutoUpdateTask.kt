/*
 * Runs an automatic update check: the ISO country code comes from cached ip info or a fresh fetch
 * (empty if neither), and the upgrade dialog appears only when nove is false and cesta is 2 or 3.
 */
package app.vpn.main

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun updateAppAuto(
    appViewModel: MainViewModel,
    context: Context,
    childFragmentManager: FragmentManager
) {
    val ipCode = appViewModel.ipInfoLiveData.value?.isoCode
        ?: appViewModel.getHelper().getIpInfo(context.packageName)?.isoCode

    val appUpdateInfo = appViewModel.getHelper().updateApp(ipCode ?: "", context.packageName)

    if (appUpdateInfo != null) {

        if (!appUpdateInfo.nove) {
            when (appUpdateInfo.cesta) {
                2, 3 -> {
                    appViewModel.showUpgradeDialog(
                        context, childFragmentManager, appUpdateInfo
                    )

                }

                else -> {
                }
            }
        }

        // Launched for every non-null result, even when nove is true or no dialog was shown; a
        // null result skips it.
        appViewModel.viewModelScope.launch(block = UpdateUpgradeTimeCoroutine(null) as suspend CoroutineScope.() -> Unit)
    }
}
