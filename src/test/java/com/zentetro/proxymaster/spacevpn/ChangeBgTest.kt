/*
 * Exercises the cutout screens under Robolectric with native graphics, so bitmaps hold real
 * pixels. ChangeBgActivity puts a cutout on a new background and saves it, ShareActivity shows and
 * offers the saved picture, and CreationActivity lists saved pictures. changeBg seeds
 * CutoutEditor.resultBitmap with a 200×150 cutout and opens the screen on the test picture. picked
 * and shown read the chosen background and its drawn size. saved writes small solid pictures into
 * the folder on external storage named after the app, which the screens list, share and delete.
 */
package com.zentetro.proxymaster.spacevpn

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.cutout.CutoutEditor
import com.zentetro.proxymaster.spacevpn.ui.cutout.ChangeBgActivity
import com.zentetro.proxymaster.spacevpn.ui.cutout.CreationActivity
import com.zentetro.proxymaster.spacevpn.ui.cutout.ShareActivity
import com.zentetro.proxymaster.spacevpn.widget.HorizontalSeekBar
import app.cutout.ShareClickListener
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChangeBgTest : StartedApp() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use rebuilds the path under the current external storage directory.
     */
    private val folder get() = File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name))

    /** The change-background screen on a cutout of the test picture: only its red square kept, or nothing. */
    private fun changeBg(keepSquare: Boolean = true): ChangeBgActivity {
        val uri = testPicture(File(app.cacheDir, "photo.png"))
        // The kept square covers columns 70 to 129 and rows 45 to 104, a 60×60 block in the middle
        // of the 200×150 frame.
        val cutout = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888)
        if (keepSquare) for (x in 70 until 130) for (y in 45 until 105) cutout.setPixel(x, y, Color.RED)
        CutoutEditor.resultBitmap = cutout
        val activity = Robolectric.buildActivity(ChangeBgActivity::class.java, Intent().setData(uri)).setup().get()
        // The screen is ready once the background is decoded and currentBitmap has been replaced
        // by the screen's feathered copy of the cutout.
        assertTrue(settleUntil { activity.backgroundBitmap != null && ChangeBgActivity.currentBitmap !== cutout })
        return activity
    }

    private fun picked(activity: ChangeBgActivity) = (activity.findViewById<ImageView>(R.id.img_new_bg).drawable as BitmapDrawable).bitmap

    /** The size the picked background is drawn at. */
    private fun shown(activity: ChangeBgActivity) = activity.findViewById<ImageView>(R.id.img_new_bg).let { view ->
        RectF(view.drawable.bounds).also { view.imageMatrix.mapRect(it) }.let { Math.round(it.width()) to Math.round(it.height()) }
    }

    private fun saved(name: String, color: Int): File {
        folder.mkdirs()
        val file = File(folder, name)
        // Writes a 20×10 PNG of one colour, whatever extension the name has.
        val bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    @Test
    fun presetsScaleToTheViewWidthKeepingTheirShapeAndAGalleryPickClearsTheMark() {
        val activity = changeBg()
        val list = activity.findViewById<RecyclerView>(R.id.new_bgs)
        val width = activity.bgView.width
        tap(list.getChildAt(0))
        assertEquals(width, picked(activity).width)
        // The first preset fills the width at 3:2, so a 300-pixel view gives a 300×200 picture.
        assertEquals(Math.round(width / 1.5f).toFloat(), picked(activity).height.toFloat(), 1f)
        assertEquals(picked(activity).width to picked(activity).height, shown(activity))
        settleUntil(100) { false }
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.selected).visibility)
        tap(list.getChildAt(1))
        assertEquals(width, picked(activity).width)
        // The second preset is 2:3 at full width, so 300 gives 450, and picking it clears the
        // first one's mark.
        assertEquals(width * 1.5f, picked(activity).height.toFloat(), 1f)
        assertEquals(picked(activity).width to picked(activity).height, shown(activity))
        settleUntil(100) { false }
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById<View>(R.id.selected).visibility)

        tap(activity.findViewById<View>(R.id.gallery))
        val chooser = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(app.cacheDir, "photo.png"))))
        assertEquals(200, picked(activity).width)
        // A gallery picture keeps its own 200-pixel width but is drawn at the view width and three
        // quarters of that in height, and no preset stays marked.
        assertEquals(width to Math.round(width * 0.75f), shown(activity))
        assertEquals(-1, activity.bgAdapter.selectedPosition)
    }

    @Test
    fun eachMoveOfTheSmoothnessBarFeathersTheEdgeAnewAndZeroShowsItUnfeathered() {
        val activity = changeBg()
        val shownCutout = { (activity.imgView.drawable as BitmapDrawable).bitmap }
        val feathered = shownCutout()
        // Feathering makes the square's edge at x 71 partly transparent, while its centre at x 100
        // stays opaque.
        assertTrue(Color.alpha(feathered.getPixel(71, 75)) < 255)
        assertEquals(255, Color.alpha(feathered.getPixel(100, 75)))
        val bar = activity.findViewById<HorizontalSeekBar>(R.id.smooth_bar)
        var before = feathered
        for (step in listOf(10, 20, 0)) {
            // Each drag lands on a step, and the shown cutout must change every time, including on
            // the move back to 0.
            drag(bar, step * bar.pixelsPerStep to bar.height / 2f)
            assertFalse("step $step", shownCutout().sameAs(before))
            before = shownCutout()
        }
        // At step 0 the edge pixel is fully opaque again, as no feathering is applied.
        assertEquals(255, Color.alpha(before.getPixel(71, 75)))
    }

    @Test
    fun saveWritesTheTrimmedPictureAndOpensTheShareScreen() {
        folder.deleteRecursively()
        val activity = changeBg()
        val feathered = ChangeBgActivity.currentBitmap!!
        val opaque = { x: Int, y: Int -> Color.alpha(feathered.getPixel(x, y)) > 0 }
        // Columns and rows that hold any pixel with alpha above 0 give the trimmed size in cutout
        // pixels.
        val columns = (0 until feathered.width).count { x -> (0 until feathered.height).any { y -> opaque(x, y) } }
        val rows = (0 until feathered.height).count { y -> (0 until feathered.width).any { x -> opaque(x, y) } }
        tap(activity.findViewById<View>(R.id.iv_save))
        // The wait view shows while saving and is gone by the time the share screen starts.
        assertEquals(View.VISIBLE, activity.waitView.visibility)
        assertTrue(settleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        assertEquals(View.GONE, activity.waitView.visibility)
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        val file = File(share.getStringExtra("ShowImagePath")!!)
        assertEquals(folder, file.parentFile)
        assertTrue(file.name.matches(Regex("Picture_\\d+\\.png")))
        val picture = BitmapFactory.decodeFile(file.path)
        // The feathered square's opaque columns and rows, as the image view shows them (within one
        // of its pixels, as filtering spreads its edge): no checkered tile.
        val scale = activity.imgView.let { v -> v.drawable.intrinsicWidth * FloatArray(9).also { v.imageMatrix.getValues(it) }[0] } / 200
        assertEquals(scale * columns, picture.width.toFloat(), scale)
        assertEquals(scale * rows, picture.height.toFloat(), scale)

        // With a preset picked, the picture is the preset as shown, with the cutout on it.
        tap(activity.findViewById<RecyclerView>(R.id.new_bgs).getChildAt(0))
        tap(activity.findViewById<View>(R.id.iv_save))
        assertTrue(settleUntil { shadowOf(activity).peekNextStartedActivity() != null })
        val withPreset = BitmapFactory.decodeFile(shadowOf(activity).nextStartedActivity.getStringExtra("ShowImagePath"))
        // Saved over a preset, the picture takes the preset's drawn size rather than the trimmed
        // cutout's.
        assertEquals(shown(activity), withPreset.width to withPreset.height)

        // Where the folder can't be written, no share screen opens.
        folder.deleteRecursively()
        // A plain file where the folder should be makes the save fail: the wait view still hides
        // and nothing starts.
        folder.writeText("")
        tap(activity.findViewById<View>(R.id.iv_save))
        assertTrue(settleUntil { activity.waitView.visibility == View.GONE })
        assertNull(shadowOf(activity).peekNextStartedActivity())

        // A cutout with nothing left in it writes no file and opens no share screen.
        folder.delete()
        val empty = changeBg(keepSquare = false)
        tap(empty.findViewById<View>(R.id.iv_save))
        assertTrue(settleUntil { empty.waitView.visibility == View.GONE })
        assertNull(shadowOf(empty).peekNextStartedActivity())
        // Saving an empty cutout leaves the folder in place but with no file in it.
        assertEquals(0, folder.list()!!.size)
    }

    @Test
    fun theShareScreenShowsThePictureAndOffersIt() {
        val file = saved("Picture_1.jpg", Color.BLUE)
        val share = Robolectric.buildActivity(ShareActivity::class.java,
            Intent().putExtra("ShowImagePath", file.path).putExtra("FromChangeBg", true)).setup().get()
        assertEquals(Color.BLUE, (share.findViewById<ImageView>(R.id.iv_picture).drawable as BitmapDrawable).bitmap.getPixel(1, 1))
        tap(share.findViewById<View>(R.id.tv_share))
        // The share button starts a chooser whose wrapped ACTION_SEND carries the picture as a
        // content URI from the app's fileprovider under pictures, with the folder name
        // percent-encoded.
        val send = shadowOf(share).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("content://${app.packageName}.fileprovider/pictures/Space%20VPN/Picture_1.jpg",
            send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString())
    }

    @Test
    fun creationsListTheSavedPicturesAndOpenThem() {
        folder.deleteRecursively()
        val empty = Robolectric.buildActivity(CreationActivity::class.java).setup().get()
        assertEquals(0, empty.imagePaths.size)
        // Backdated so that it sorts after the newer picture.
        val old = saved("Picture_1.jpg", Color.BLUE).apply { setLastModified(1_000_000) }
        val new = saved("Picture_2.jpg", Color.GREEN)
        val creations = Robolectric.buildActivity(CreationActivity::class.java).setup().get()
        val rows = creations.findViewById<RecyclerView>(R.id.rv_creations)
        assertTrue(settleUntil { rows.childCount == 2 })
        tap(rows.getChildAt(1))
        // Rows run newest first, so the second row opens the older file.
        assertEquals(old.path, shadowOf(creations).nextStartedActivity.getStringExtra("ShowImagePath"))
        val holder = rows.findViewHolderForAdapterPosition(0) as CreationActivity.ImageViewHolder
        // A listener given position 7, beyond the two entries, opens the last path with
        // FromChangeBg false.
        ShareClickListener(holder, 7).onClick(rows.getChildAt(0))
        val stale = shadowOf(creations).nextStartedActivity
        assertEquals(creations.imagePaths.last(), stale.getStringExtra("ShowImagePath"))
        assertFalse(stale.getBooleanExtra("FromChangeBg", true))
        assertEquals(new.path, creations.imagePaths.first())
    }

    @Test
    fun deleteAsksFirstAndOnlyDeleteRemovesThePicture() {
        val file = saved("Picture_3.jpg", Color.BLACK)
        val share = Robolectric.buildActivity(ShareActivity::class.java, Intent().putExtra("ShowImagePath", file.path)).setup().get()
        tap(share.findViewById<View>(R.id.tv_delete))
        settleUntil(100) { false }
        // The delete button only shows a dialog tagged delete; cancel closes it and the file
        // stays.
        var dialog = share.supportFragmentManager.findFragmentByTag("delete") as DialogFragment
        tap(dialog.requireView().findViewById<View>(R.id.tv_cancel))
        settleUntil(100) { false }
        assertTrue(file.exists())
        tap(share.findViewById<View>(R.id.tv_delete))
        settleUntil(100) { false }
        dialog = share.supportFragmentManager.findFragmentByTag("delete") as DialogFragment
        // The dialog's own delete removes the file and finishes the share screen.
        tap(dialog.requireView().findViewById<View>(R.id.tv_delete))
        assertFalse(file.exists())
        assertTrue(share.isFinishing)
    }
}
