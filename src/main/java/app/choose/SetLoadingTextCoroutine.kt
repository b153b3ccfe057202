package app.choose

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Shows a loading text with one to six dots until the server list is filled.
suspend fun ChooseServerViewModel.setLoadingText(trace: (String) -> Unit) {
    var count = 0
    while (true) {
        if ((serverList.value?.size ?: 0) != 0) {
            return
        }
        var text = ""
        delay(400)
        // count cycles 0 to 5, so one to six dots are shown before wrapping.
        count = (count + 1) % 6
        repeat(count + 1) {
            text += "."
        }
        // trace always runs on the main thread.
        withContext(Dispatchers.Main) {
            trace("Sever List Loading $text")
        }
    }
}
