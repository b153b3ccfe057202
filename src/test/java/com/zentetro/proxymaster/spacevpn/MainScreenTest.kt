/*
 * Robolectric tests of the main screen: the drawer's screens, the daily version check and its
 * upgrade dialog, the dialog rules, the region-restricted answer, and the splash shown after a
 * return. version() gives a canned answer for /l1/nv/verze/ with the chosen nove and cesta values.
 * The main screen stores the date of its last check under upgrade_info and compares it with today
 * in yyyy-MM-dd form. opened() opens the drawer and taps an item, then returns the intent that
 * item started, so each screen can be built from it. Dialogs are found by their fragment tags.
 */
package com.zentetro.proxymaster.spacevpn

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.dialog.ConnectFailedDialog
import app.dialog.UpdateDialog
import app.space.shared.core.dialog.RestrictDialog
import app.vpn.main.MainViewModel
import com.tencent.mmkv.MMKV
import com.zentetro.proxymaster.spacevpn.bean.UpdateInfo
import com.zentetro.proxymaster.spacevpn.ui.ActivityWebView
import com.zentetro.proxymaster.spacevpn.ui.SplashActivity
import com.zentetro.proxymaster.spacevpn.ui.main.ContactUsActivity
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity
import com.zentetro.proxymaster.spacevpn.ui.main.ShareActivity
import com.zentetro.proxymaster.spacevpn.ui.main.UpdatesActivity
import app.connect.UrlOverrideWebClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : StartedApp() {
    private val kv get() = MMKV.defaultMMKV()!!
    /**
     * The same format the daily check writes to upgrade_info, so the two can be compared as
     * strings.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    private fun version(nove: Boolean, cesta: Int) =
        Backend.answer("/l1/nv/verze/", """{"code":200,"payload":{"nove":$nove,"cesta":$cesta,"nazev":"V2","info":"Faster","verze":"2.0"}}""")

    /** The drawer opened by its button, then the item tapped. */
    private fun opened(main: MainActivity, id: Int): Intent {
        tap(main.findViewById(R.id.iv_nav))
        // The drawer slides as it is drawn (computeScroll); the host draws no frames by itself.
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val frame = Canvas(Bitmap.createBitmap(drawer.width, drawer.height, Bitmap.Config.ARGB_8888))
        assertTrue(settleUntil { main.window.decorView.draw(frame); drawer.isDrawerOpen(GravityCompat.START) })
        // Items are tapped only once the drawer is fully open.
        tap(main.findViewById<View>(id))
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun drawerScreensOpenAndDoTheirJobs() {
        // Today's date under upgrade_info, the value the daily check writes itself (see the next
        // test).
        kv.encode("upgrade_info", today)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val contact = Robolectric.buildActivity(ContactUsActivity::class.java, opened(main, R.id.tv_contact_us)).setup().get()
        tap(contact.findViewById<View>(R.id.tv_send))
        // Send wraps the mailto intent in a chooser.
        val mail = shadowOf(contact).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:support@backend.example", mail.dataString)

        val share = Robolectric.buildActivity(ShareActivity::class.java, opened(main, R.id.tv_share)).setup().get()
        tap(share.findViewById<View>(R.id.tv_share))
        val send = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=${main.packageName}"))

        val policy = Robolectric.buildActivity(ActivityWebView::class.java, opened(main, R.id.tv_policy)).setup().get()
        val web = policy.findViewById<WebView>(R.id.web_view)
        assertEquals(ActivityWebView.POLICY_URL, shadowOf(web).lastLoadedUrl)
        // The override loads the URL in the same web view and returns true.
        assertTrue(UrlOverrideWebClient().shouldOverrideUrlLoading(web, "https://backend.example/other"))
        assertEquals("https://backend.example/other", shadowOf(web).lastLoadedUrl)
        tap(policy.findViewById<View>(R.id.iv_back))
        assertTrue(policy.isFinishing)

        // With nove true and cesta 1, the check shows the "latest version" toast; nove false with
        // cesta 2 opens the upgrade dialog.
        version(true, 1)
        val updates = Robolectric.buildActivity(UpdatesActivity::class.java, opened(main, R.id.tv_updates)).setup().get()
        tap(updates.findViewById<View>(R.id.tv_check))
        assertTrue(settleUntil { ShadowToast.getTextOfLatestToast() == "This version is the latest version" })
        version(false, 2)
        tap(updates.findViewById<View>(R.id.tv_check))
        assertTrue(settleUntil { updates.supportFragmentManager.findFragmentByTag("upgradeApp") != null })
    }

    @Test
    fun theDailyCheckShowsTheUpgradeDialogByItsPath() {
        // With no date stored, the check runs, and cesta 3 gives a dialog that cannot be
        // cancelled.
        version(false, 3)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(settleUntil { main.supportFragmentManager.findFragmentByTag("upgradeApp") != null })
        val dialog = main.supportFragmentManager.findFragmentByTag("upgradeApp") as UpdateDialog
        settleUntil(300) { false }
        assertFalse(dialog.isCancelable)
        assertEquals("V2", dialog.upgradeTitle.text.toString())
        assertEquals(today, kv.decodeString("upgrade_info"))
        tap(dialog.requireView().findViewById<View>(R.id.tv_upgrade))
        assertEquals("Please to google store upgrade", ShadowToast.getTextOfLatestToast())

        // An old date makes the check run again. With cesta 5 it updates the date but shows no
        // dialog.
        kv.encode("upgrade_info", "2000-01-01")
        version(false, 5)
        val other = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(settleUntil { kv.decodeString("upgrade_info") == today })
        settleUntil(300) { false }
        assertNull(other.supportFragmentManager.findFragmentByTag("upgradeApp"))
    }

    @Test
    fun oneUpgradeDialogIsReusedAndReportsOneResult() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val model = main.viewModel
        val results = mutableListOf<Boolean>()
        model.showUpgradeDialog(main, main.supportFragmentManager, UpdateInfo(false, 2, "V2", "one", "2.0"))
        settleUntil(300) { false }
        val dialog = main.supportFragmentManager.findFragmentByTag("upgradeApp") as UpdateDialog
        // cesta 2 gives a dialog that can be cancelled.
        assertTrue(dialog.isCancelable)
        dialog.dismiss()
        settleUntil(300) { false }
        model.showUpgradeDialog(main, main.supportFragmentManager, UpdateInfo(false, 3, "V3", "two", "3.0"))
        settleUntil(300) { false }
        // A second call reuses the dismissed dialog and sets its text and cancel rule from the new
        // info.
        assertTrue(main.supportFragmentManager.findFragmentByTag("upgradeApp") === dialog)
        assertEquals("V3" to "two", dialog.upgradeTitle.text.toString() to dialog.upgradeInfo.text.toString())
        assertFalse(dialog.isCancelable)

        val reporting = UpdateDialog(true, UpdateInfo(false, 2, "", "x", "2.0")) { results += it }
        reporting.show(main.supportFragmentManager, "reporting")
        settleUntil(300) { false }
        // An empty title falls back to the upgrade_new_version string.
        assertEquals(main.getString(R.string.upgrade_new_version), reporting.upgradeTitle.text.toString())
        tap(reporting.requireView().findViewById<View>(R.id.tv_upgrade))
        settleUntil(300) { false }
        assertEquals(listOf(true), results)
        val cancelled = UpdateDialog(true, UpdateInfo(false, 2, "", "x", "2.0")) { results += it }
        cancelled.show(main.supportFragmentManager, "cancelled")
        settleUntil(300) { false }
        cancelled.dismiss()
        settleUntil(300) { false }
        // An upgrade tap reports true and a dismiss reports false, each once.
        assertEquals(listOf(true, false), results)
    }

    @Test
    fun aDialogShownOverAnotherReplacesItAndItsOkReportsOnce() {
        kv.encode("upgrade_info", today)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fm = main.supportFragmentManager
        UpdateDialog(true, UpdateInfo(false, 2, "", "x", "2.0")) { }.show(fm, "upgradeApp")
        var restarts = 0
        ConnectFailedDialog { restarts++ }.show(fm, "connectFailed")
        settleUntil(300) { false }
        // Showing the failure dialog removes the upgrade dialog that was up.
        assertNull(fm.findFragmentByTag("upgradeApp"))
        tap((fm.findFragmentByTag("connectFailed") as ConnectFailedDialog).requireView().findViewById(R.id.tv_ok))
        settleUntil(300) { false }
        assertEquals(1, restarts)
    }

    @Test
    fun aRegionRestrictedAnswerShowsTheStickyRegionDialogOnTheStartedScreen() {
        Backend.answer("/l1/nv/verze/", """{"code":200022,"payload":{"nove":true,"cesta":1,"nazev":"","info":"","verze":"1.2.6"}}""")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Code 200022 brings up the region dialog whatever the payload says.
        assertTrue(settleUntil { main.supportFragmentManager.findFragmentByTag("restrictDialog") is RestrictDialog })
        ConnectFailedDialog { }.show(main.supportFragmentManager, "connectFailed")
        settleUntil(300) { false }
        // While the region dialog is up, a later failure dialog is not kept.
        assertNull(main.supportFragmentManager.findFragmentByTag("connectFailed"))
        val restrict = main.supportFragmentManager.findFragmentByTag("restrictDialog") as RestrictDialog
        assertTrue(restrict.isAdded)

        // Its OK closes it; the next such answer comes while the Updates screen is on top.
        tap(restrict.requireView().findViewById(R.id.tv_ok))
        val updates = Robolectric.buildActivity(UpdatesActivity::class.java, opened(main, R.id.tv_updates)).setup().get()
        // The main screen is paused and stopped, so the next restricted answer has to show its
        // dialog on the Updates screen.
        controller.pause().stop()
        tap(updates.findViewById(R.id.tv_check))
        assertTrue(settleUntil { updates.supportFragmentManager.findFragmentByTag("restrictDialog") is RestrictDialog })
    }

    @Test
    fun comingBackAfterTheIntervalShowsTheSplash() {
        // A return interval of 1 under loading_interval.
        kv.encode("loading_interval", 1)
        kv.encode("upgrade_info", today)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.pause().stop()
        controller.restart().resume()
        settleUntil(300) { false }
        // A return right away starts nothing.
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        controller.pause().stop()
        // 1500 ms pass, which is more than the interval, before the next return.
        Thread.sleep(1500)
        controller.restart()
        // A restart alone, with no resume, is enough to start the splash.
        assertEquals(SplashActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
    }
}
