/*
 * Reads the raw space resource as UTF-8, keeps only non-blank lines, and passes the joined text to
 * the callback.
 */
package app.vpn.main

import android.content.Context
import com.zentetro.proxymaster.spacevpn.R

fun Context.getConfig(callback: (String) -> Unit) {
    var config = ""
    resources.openRawResource(R.raw.space).bufferedReader(Charsets.UTF_8).use { reader ->
        reader.forEachLine { if (it.trim().isNotEmpty()) config += it + "\n" }
    }
    return callback(config)
}
