/*
 * Starts the VPN connection, waits for it to finish or fail, then waits up to eight seconds for
 * readiness and pauses two more. Only after this does it show an advert, and only if the screen is
 * still resumed.
 */
package app.vpn.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import com.zentetro.proxymaster.spacevpn.R
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

suspend fun MainActivity.startConnectVpn() {
    coroutineScope {
        launch {
            connectBtn.text = getString(R.string.connecting)
            try {
                // The job runs in viewModelScope, outside this coroutineScope, and is kept in
                // connectJob. Its callbacks set connect steps, show network errors or start the
                // connection.
                connectJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
                    requestNetConfig(
                        mainViewModel = viewModel,
                        onStart = { setConnectStep() },
                        context = this@startConnectVpn,
                        onFailure = { showNetworkError() },
                        onSuccess = { initConnect(it) }
                    )
                }
            } catch (e: Exception) {
                connectFailed = true
            }
        }
        // coroutineScope does not return until this loop ends, which needs either a failure or the
        // LEVEL_CONNECTED status.
        launch {
            while (true) {
                if (connectFailed || MainActivity.connectionLevel == "LEVEL_CONNECTED") return@launch
                delay(100)
            }
        }
        // Wait at most 8 seconds for the connection to become ready
        withTimeoutOrNull(8000) {
            while (!connectReady) {
                delay(100)
            }
        }
        delay(2000)
    }
    // The advert is shown only if the activity is still in the foreground after all the waiting.
    if (lifecycle.currentState == Lifecycle.State.RESUMED) {
        showConnectAdvert()
    }
}
