/*
 * Robolectric tests of the cutout feature. They cover the menu that asks for permissions and opens
 * the camera or gallery, and the editor with its zoom, auto, extract, manual and restore tools.
 * They also cover undo and redo, the background list and saving. testPicture draws a known
 * picture, so pixel positions can be checked by alpha. touch and drag send events through the
 * window root, so parent views see them as they would on a device. NATIVE graphics mode makes
 * bitmaps really draw, which the alpha and colour checks rely on. Each editor test loads the
 * picture by Uri and waits until the cutout view is attached.
 */
package com.zentetro.proxymaster.spacevpn

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.cutout.CutoutEditor
import app.cutout.LassoImageView
import com.zentetro.proxymaster.spacevpn.ui.cutout.ChangeBgActivity
import com.zentetro.proxymaster.spacevpn.ui.cutout.CutoutActivity
import com.zentetro.proxymaster.spacevpn.ui.cutout.CutoutMenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.Vector

/** A 200x150 picture: white, a pale band on the left, a red square in the middle. */
fun testPicture(file: File): Uri {
    // Regions used by the tests: (150,10) is white, (5,75) is the band at 225 in each channel, and
    // (100,75) is red.
    val bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.drawColor(Color.WHITE)
    canvas.drawRect(0f, 0f, 20f, 150f, Paint().apply { color = Color.rgb(225, 225, 225) })
    canvas.drawRect(70f, 45f, 130f, 105f, Paint().apply { color = Color.RED })
    // The cache subfolder may not exist yet when the file is written.
    file.parentFile.mkdirs()
    // PNG is lossless, so every pixel keeps its exact colour; the quality value makes no
    // difference for PNG.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}

/** A finger at (x, y) of [view], dispatched through its window. */
fun touch(view: View, action: Int, x: Float, y: Float) {
    val now = SystemClock.uptimeMillis()
    // The view's offset in the window turns view-local x and y into the window coordinates the
    // root expects.
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    // Down time and event time are both now, with meta state 0.
    view.rootView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0))
}

fun drag(view: View, vararg points: Pair<Float, Float>) {
    // Down at the first point, a move to each later one, and up at the last. With two points, the
    // move and the up are at the same place.
    touch(view, MotionEvent.ACTION_DOWN, points.first().first, points.first().second)
    for (p in points.drop(1)) touch(view, MotionEvent.ACTION_MOVE, p.first, p.second)
    touch(view, MotionEvent.ACTION_UP, points.last().first, points.last().second)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CutoutTest : StartedApp() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The permissions the menu needs, granted or denied as a group in the tests.
     */
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun editor(uri: Uri): CutoutActivity {
        val activity = Robolectric.buildActivity(CutoutActivity::class.java, Intent().setData(uri)).setup().get()
        // The cutout view is attached after setup, so the test waits until it has a parent.
        assertTrue(settleUntil { activity.viewHelper.cutoutView.parent != null })
        return activity
    }

    /**
     * 0 means the pixel was cleared, and 255 means it was kept.
     */
    private fun alpha(view: LassoImageView, x: Int, y: Int) = Color.alpha(view.finalBitmap.getPixel(x, y))

    private fun select(activity: CutoutActivity, item: Int): LassoImageView {
        // The tool is switched by setting the selected item id, and the cutout view the tool acts
        // on is returned.
        activity.viewHelper.operateView.selectedItemId = item
        return activity.viewHelper.cutoutView
    }

    @Test
    fun theMenuAsksForPermissionsThenCameraAndGalleryOpenTheEditor() {
        // The controller is kept so the menu can be recreated at the end.
        val controller = Robolectric.buildActivity(CutoutMenuActivity::class.java).setup()
        val menu = controller.get()
        tap(menu.findViewById<View>(R.id.camera_bg))
        assertTrue(shadowOf(menu).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        // With no permission, the tap asks for it, and Robolectric records that as a started
        // REQUEST_PERMISSIONS activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(menu).nextStartedActivity.action)

        shadowOf(app).grantPermissions(*permissions)
        tap(menu.findViewById<View>(R.id.camera_bg))
        val capture = shadowOf(menu).nextStartedActivityForResult
        // The for-result intent also stays in the plain started list, so that list is cleared for
        // the peek below to see only new starts.
        shadowOf(menu).clearNextStartedActivities()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera writes to tempPicture.jpg in the cache folder, through the app's file
        // provider.
        assertEquals("content://${app.packageName}.fileprovider/cache/tempPicture.jpg", output.toString())
        shadowOf(menu).receiveResult(capture.intent, Activity.RESULT_CANCELED, null)
        // A cancelled capture opens nothing.
        assertNull(shadowOf(menu).peekNextStartedActivity())
        tap(menu.findViewById<View>(R.id.camera_bg))
        shadowOf(menu).receiveResult(shadowOf(menu).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(CutoutActivity::class.java.name, opened.component!!.className)
        // An OK capture with no data opens the editor on tempPicture.jpg in the cache directory.
        assertEquals(File(app.cacheDir, "tempPicture.jpg").path, opened.data!!.path)

        tap(menu.findViewById<View>(R.id.gallery_bg))
        val pick = shadowOf(menu).nextStartedActivityForResult
        shadowOf(menu).clearNextStartedActivities()
        // The gallery is opened through a chooser that wraps an ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val picked = Uri.parse("content://media/external/images/1")
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The picked Uri is passed to the editor unchanged.
        assertEquals(picked, shadowOf(menu).nextStartedActivity.data)

        // Recreated while the camera is open (a rotation, a reclaim), the menu still opens its picture.
        tap(menu.findViewById<View>(R.id.camera_bg))
        val recreated = controller.recreate().get()
        // The camera result is sent to the new instance with request code 1002, and it still opens
        // the cached picture.
        shadowOf(recreated).callOnActivityResult(1002, Activity.RESULT_OK, null)
        assertEquals(File(app.cacheDir, "tempPicture.jpg").path, shadowOf(recreated).nextStartedActivity.data!!.path)
    }

    @Test
    fun aPermanentDenialOffersTheSettings() {
        val menu = Robolectric.buildActivity(CutoutMenuActivity::class.java).setup().get()
        shadowOf(app).denyPermissions(*permissions)
        // With the permissions denied, denial of CAMERA is reported for request 1001, and the menu
        // then opens EasyPermissions' settings holder.
        menu.onPermissionsDenied(1001, mutableListOf(Manifest.permission.CAMERA))
        assertEquals("pub.devrel.easypermissions.AppSettingsDialogHolderActivity",
            shadowOf(menu).nextStartedActivity.component!!.className)
    }

    @Test
    fun theEditorLoadsThePictureOverTheCheckeredBackgroundAndZoomMovesAndScalesIt() {
        val activity = editor(testPicture(File(app.cacheDir, "photo.png")))
        val view = activity.viewHelper.cutoutView
        assertEquals(200, view.originalBitmap.width)
        assertTrue(activity.viewHelper.bgView.drawable is BitmapDrawable)
        val container = activity.viewHelper.mainContainer
        // In the default zoom mode, a drag from (10,10) to (40,30) moves the container by 30 and
        // 20.
        drag(container, 10f to 10f, 40f to 30f)
        assertEquals(30f, container.translationX)
        assertEquals(20f, container.translationY)
        // In zoom mode the cutout view does not consume touches.
        assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0)))

        // Two fingers on the window, 40 px apart, then 60 and 80, resting there.
        val root = container.rootView
        // A multi-finger event about the window's centre, one pointer per x offset, with ids 0
        // upward.
        fun fingers(action: Int, vararg xs: Float) = root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.size,
            Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } },
            Array(xs.size) { MotionEvent.PointerCoords().apply { x = root.width / 2f + xs[it]; y = root.height / 2f } },
            0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0))
        fingers(MotionEvent.ACTION_DOWN, -20f)
        // The action carries pointer index 1, so the second finger goes down at +20, 40 px from
        // the first.
        fingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), -20f, 20f)
        for (span in listOf(60f, 80f, 80f, 80f)) fingers(MotionEvent.ACTION_MOVE, -span / 2, span / 2)
        // The span ends at 80 after starting at 40, so the scale is 80 / 40 = 2.
        assertEquals(2f, container.scaleX, 0.001f)
        assertEquals(2f, container.scaleY, 0.001f)
    }

    @Test
    fun autoRemovesTheTappedColourAndAHigherThresholdRemovesMore() {
        val activity = editor(testPicture(File(app.cacheDir, "photo.png")))
        val view = select(activity, R.id.auto)
        // With the auto tool, a tap on the white area starts a fill from the white pixel (150,10).
        touch(view, MotionEvent.ACTION_DOWN, 150f, 10f)
        touch(view, MotionEvent.ACTION_UP, 150f, 10f)
        // The fill runs in the background, so the test waits until it stops and the first history
        // entry is current.
        assertTrue(settleUntil { !view.fillRunning && view.historyIndex == 0 })
        assertEquals(0, alpha(view, 150, 10))
        assertEquals(255, alpha(view, 100, 75))
        // At the default threshold the band at 225 is kept.
        assertEquals(255, alpha(view, 5, 75))
        // The threshold is set through the bar's listener. The band is 30 below white in each
        // channel, and at 30 it is cleared as well, while red stays.
        activity.viewHelper.thresholdSeekBar.progressListener.onValueSelected(30)
        assertTrue(settleUntil { !view.fillRunning })
        // After the fill stops, 200 ms more pass before the pixels are read.
        settleUntil(200) { false }
        assertEquals(0, alpha(view, 5, 75))
        assertEquals(255, alpha(view, 100, 75))
    }

    @Test
    fun extractKeepsTheInsideOrTheOutsideOfTheLasso() {
        val activity = editor(testPicture(File(app.cacheDir, "photo.png")))
        val view = select(activity, R.id.extract)
        // A square from (60,35) to (140,115), around the red square from (70,45) to (130,105).
        val lasso = arrayOf(60f to 35f, 140f to 35f, 140f to 115f, 60f to 115f)
        drag(view, *lasso)
        assertTrue(view.lassoClosed)
        tap(activity.findViewById<View>(R.id.inside))
        // Inside keeps the area in the lasso, so a point in the corner is cleared and the red
        // centre is kept.
        assertEquals(0, alpha(view, 10, 10))
        assertEquals(255, alpha(view, 100, 75))
        // The lasso is drawn again before the outside action is applied.
        drag(view, *lasso)
        tap(activity.findViewById<View>(R.id.outside))
        assertEquals(0, alpha(view, 100, 75))
    }

    @Test
    fun manualErasesAndRestoreBringsBackAtTheOffsetAndUndoRedoStepThrough() {
        val activity = editor(testPicture(File(app.cacheDir, "photo.png")))
        val undo = activity.viewHelper.undoView
        assertFalse(undo.isEnabled)
        val view = select(activity, R.id.manual)
        // The offset bar, shown by the switcher, dragged from its top to step 170 (offset 20).
        tap(activity.viewHelper.switcher)
        drag(activity.viewHelper.offsetSeekBar, 20f to 0f, 20f to 100f, 20f to 340f)
        // Size 0 gives the smallest brush, so only a thin line is erased.
        activity.viewHelper.sizeSeekBar.progressListener.onValueSelected(0)
        // The finger moves along y=40, and with offset 20 the pixels at y=60 are erased; y=40 and
        // y=75 stay.
        drag(view, 20f to 40f, 180f to 40f)
        assertEquals(0, alpha(view, 100, 60))
        assertEquals(255, alpha(view, 100, 40))
        assertEquals(255, alpha(view, 100, 75))
        settleUntil(100) { false }
        assertTrue(undo.isEnabled)
        // Once a step exists, undo is enabled and shows the purple icon.
        assertEquals(R.drawable.back_purple, shadowOf(undo.drawable).createdFromResId)

        select(activity, R.id.restore)
        // The restore stroke stops at x=100, so (50,60) comes back while (150,60) stays cleared.
        drag(view, 20f to 40f, 100f to 40f)
        assertEquals(255, alpha(view, 50, 60))
        assertEquals(0, alpha(view, 150, 60))

        tap(undo)
        assertEquals(0, alpha(view, 50, 60))
        // The first undo reverses the restore and the second reverses the erase, which leaves
        // nothing to undo.
        tap(undo)
        settleUntil(100) { false }
        assertEquals(255, alpha(view, 150, 60))
        assertFalse(undo.isEnabled)
        assertEquals(R.drawable.back_gray, shadowOf(undo.drawable).createdFromResId)
        tap(activity.viewHelper.redoView)
        assertEquals(0, alpha(view, 150, 60))
        // A new stroke after a redo drops the restore that could still be redone. Two paths
        // remain: the erase and this stroke.
        drag(view, 20f to 100f, 30f to 100f)
        settleUntil(100) { false }
        assertEquals(2, view.pathList.size)
        assertFalse(activity.viewHelper.redoView.isEnabled)
    }

    @Test
    fun theBackgroundListRetilesThePreviewAndSaveOpensTheNextScreen() {
        val activity = editor(testPicture(File(app.cacheDir, "photo.png")))
        val list = activity.findViewById<RecyclerView>(R.id.bg_list)
        // The third background; its tiles fill the preview, and the centre pixel is checked
        // against its colour.
        tap(list.getChildAt(2))
        val preview = (activity.viewHelper.bgView.drawable as BitmapDrawable).bitmap
        assertEquals(Color.rgb(0x2e, 0xa0, 0x4f), preview.getPixel(preview.width / 2, preview.height / 2))

        tap(activity.findViewById<View>(R.id.iv_save))
        // Save puts the result in the static CutoutEditor.resultBitmap at the picture's full width
        // of 200.
        assertEquals(200, CutoutEditor.resultBitmap.width)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ChangeBgActivity::class.java.name, next.component!!.className)
        assertEquals(activity.intent.data, next.data)
        tap(activity.findViewById<View>(R.id.iv_back))
        assertTrue(activity.isFinishing)

        // An editor with no picture just finishes on save and starts nothing.
        val empty = Robolectric.buildActivity(CutoutActivity::class.java).setup().get()
        tap(empty.findViewById<View>(R.id.iv_save))
        assertTrue(empty.isFinishing)
        assertNull(shadowOf(empty).nextStartedActivity)
    }

    @Test
    fun floodFillTakesTheJoinedPixelsWithinTheThreshold() {
        // A 10x10 white bitmap with a black column at x=5 and one pixel at 250 in each channel.
        val view = LassoImageView(app)
        val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        for (y in 0 until 10) bitmap.setPixel(5, y, Color.BLACK)
        bitmap.setPixel(2, 2, Color.rgb(250, 250, 250))
        view.setThreshold(2)
        val points = Vector<Point>()
        LassoImageView.floodFill(view, bitmap, Point(0, 0), Color.WHITE, points)
        // The black column stops the fill, which leaves columns 0 to 4, or 50 pixels. At threshold
        // 2 the pixel at 250 is 5 off and left out, so 49.
        assertEquals(49, points.size)
        view.setThreshold(10)
        points.clear()
        LassoImageView.floodFill(view, bitmap, Point(0, 0), Color.WHITE, points)
        // At 10 the pixel 5 off is taken too, so 50, and the view is marked for redraw.
        assertEquals(50, points.size)
        assertTrue(view.needsRedraw)
    }
}
