/*
 * Handles an update check the user asked for, using the same country-code lookup and update query
 * as the automatic path. Unlike that path, every non-null result gives visible feedback. A null
 * result shows nothing.
 */
package app.vpn.main

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentManager

suspend fun updateAppClick(
    appViewModel: MainViewModel,
    context: Context,
    childFragmentManager: FragmentManager
) {
    val ipCode = appViewModel.ipInfoLiveData.value?.isoCode
        ?: appViewModel.getHelper().getIpInfo(context.packageName)?.isoCode
    val appUpdateInfo = appViewModel.getHelper().updateApp(ipCode ?: "", context.packageName)
    if (appUpdateInfo != null) {

        if (appUpdateInfo.nove) {
            Toast.makeText(context, "This version is the latest version", Toast.LENGTH_SHORT).show()
        } else {

            // Only cesta 1 gets the toast here, so any other value, not just 2 or 3, opens the
            // upgrade dialog.
            when (appUpdateInfo.cesta) {
                1 -> {
                    Toast.makeText(context, "This version is the latest version", Toast.LENGTH_SHORT)
                        .show()
                }

                else -> {
                    appViewModel.showUpgradeDialog(
                        context, childFragmentManager, appUpdateInfo
                    )

                }
            }
        }
    }
}
