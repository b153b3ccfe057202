package com.zentetro.proxymaster.spacevpn

import android.app.Activity
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.advert.manager.AdvertManager
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.api.ExternalOpenVPNService
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.URL
import java.time.Duration
import javax.net.ssl.HttpsURLConnection

/**
 * Waits until the app's start (SpaceApp.requestNet, the daily counters) has stored what it fetched: the
 * advert information and the last setting that getConfig stores, so none of it lands in the next test.
 */
fun awaitStart() {
    settleUntil(15000) {
        AdvertManager.advertInformation != null &&
            MMKV.defaultMMKV()?.run { decodeString("day_first") != null && decodeInt("rating_popup", 0) != 0 } ?: false
    }
}

/**
 * A test on the started app of a returning user (past the first-open overlay): the start awaited, the
 * VPN stand-in bound; the backend's answers restored after.
 */
abstract class StartedApp {
    @Before
    fun startApp() {
        awaitStart()
        bindVpnStandIn()
        MMKV.defaultMMKV()!!.encode("first_open_app", false)
    }

    @After
    fun restoreBackend() {
        Backend.reset()
    }
}

/** The host's part of binding: the OpenVPN stand-in service answers MainActivity's bindService. */
fun bindVpnStandIn(): ExternalOpenVPNService {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(ExternalOpenVPNService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, ExternalOpenVPNService::class.java), service.binder)
    return service
}

/** Start the LAUNCHER activity that the app's manifest declares (resolved through the PackageManager). */
fun launchFromManifest(): ActivityController<out Activity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = checkNotNull(app.packageManager.getLaunchIntentForPackage(app.packageName)) { "no LAUNCHER activity" }
    val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(cls, intent).setup()
}

/** Run main-looper work, including frame callbacks, until [done] or timeout (background threads may post). */
fun settleUntil(timeoutMs: Long = 5000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    val main = shadowOf(Looper.getMainLooper())
    while (System.currentTimeMillis() < end) {
        main.idle()
        main.idleFor(Duration.ofMillis(20))
        if (done()) return true
        Thread.sleep(10)
    }
    return done()
}

/** A tap on the middle of [view] through its window, once its frame is drawn; the click it posts is run. */
fun tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    touch(view, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f)
    touch(view, MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The activity the last startActivity asked for, created and resumed. */
fun <T : Activity> startNext(from: Activity, cls: Class<T>): T {
    val intent = checkNotNull(shadowOf(from).nextStartedActivity) { "no activity started" }
    check(intent.component?.className == cls.name) { "started ${intent.component}" }
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** A PNG of the activity's window, drawn in native graphics mode. */
fun writeScreen(activity: Activity, file: File) {
    val root: View = activity.window.decorView
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    file.parentFile.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** The backend stand-in's own calls: what it was sent, its answers. */
object Backend {
    fun call(path: String, body: String? = null): String {
        val c = URL("https://backend.example$path").openConnection() as HttpsURLConnection
        if (body != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    fun reset() = call("/stub/reset", "")

    fun answer(endpoint: String, json: String) = call("/stub/answer$endpoint", json)

    fun received(): String = call("/stub/received")
}
