package app.base

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of every screen; full-screen adverts are shown on it (ActivityCallback.findActivityForPlace).
 */
open class AdvertConfig : AppCompatActivity() {

    open fun getStatusBarColor(): Int = Color.parseColor("#ff24213a")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = getStatusBarColor()
    }

    /** Opens screen T, for a result when a request code is given. */
    inline fun <reified T : Activity> jumpWithAd(requestCode: Int = -1) {
        val intent = Intent(this, T::class.java)
        if (requestCode >= 0) startActivityForResult(intent, requestCode) else startActivity(intent)
    }
}
