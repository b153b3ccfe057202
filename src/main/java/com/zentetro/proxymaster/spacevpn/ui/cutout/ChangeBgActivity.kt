/*
 * Lets the user put a new background behind a cut-out image and save the result. A background
 * comes either from the preset list, where bgAdapter's listener decodes it and fits it to bgView,
 * or from the system picker through request code 4004; both are shown in newBg. The slider calls
 * applySmoothness, which rebuilds a feathered image from sourceBitmap through buildFeatheredCutout
 * and stores it in the companion's currentBitmap. Saving draws resultContainer into a bitmap on
 * the main thread, then crops away fully transparent borders and writes a PNG on a background
 * thread. ShareActivity opens only when savedPath was set, and onDestroy recycles the bitmaps
 * these steps hold.
 */
package com.zentetro.proxymaster.spacevpn.ui.cutout

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zentetro.proxymaster.spacevpn.R
import com.zentetro.proxymaster.spacevpn.widget.HorizontalSeekBar

import app.base.AdvertConfig
import app.cutout.BgPickerAdapter
import app.cutout.changeBgInit
import app.cutout.CutoutEditor
import app.cutout.listener.BgPickListener
import app.codec.BitmapUtils
import app.dialog.IndexCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileOutputStream

/**
 * Activity to change background.
 */
class ChangeBgActivity : AdvertConfig() {

    /**
     * bgView's laid-out size is the box that preset and picked backgrounds are fitted into; its
     * width and height are 0 until layout has run.
     */
    lateinit var bgView: ImageView
    lateinit var imgView: ImageView
    private lateinit var newBg: ImageView
    private lateinit var resultContainer: FrameLayout
    /**
     * waitView is shown while a save runs and hidden again before any navigation.
     */
    lateinit var waitView: FrameLayout

    /**
     * This class only reads backgroundBitmap and clears it in onDestroy; buildFeatheredCutout
     * paints it through the blurred mask.
     */
    var backgroundBitmap: Bitmap? = null
    /**
     * The unfeathered cutout, taken from CutoutEditor.resultBitmap when the activity is created;
     * every slider change rebuilds from it, so feathering never stacks on an earlier result.
     */
    private var sourceBitmap: Bitmap? = CutoutEditor.resultBitmap
    var pickedBitmap: Bitmap? = null
    /**
     * Picking a preset decodes the drawable resource, fits it to bgView's current size and shows
     * it in newBg; a null decode or an OutOfMemoryError leaves pickedBitmap null and newBg
     * unchanged.
     */
    var bgAdapter = BgPickerAdapter(object : BgPickListener {
        override fun onBgPicked(resId: Int) {
            try {
                val bgImg = BitmapFactory.decodeResource(resources, resId)
                pickedBitmap = bgImg

                // Calculate scaled bitmap
                val width = bgView.width
                val height = bgView.height
                // An image wider than the view is scaled to the view width, or to the view height
                // if that would overflow; a taller image is handled the other way round. For
                // example, a view of 1080x1920 and an image of 2000x1000 give ratioH 0.5 and newH
                // 540, which is at most 1920, so the result is 1080x540.
                pickedBitmap = if (bgImg != null) {
                    val w = bgImg.width
                    val h = bgImg.height
                    val ratioW = w.toFloat() / h
                    val ratioH = h.toFloat() / w

                    try {
                        when {
                            w > width -> {
                                val newH = (width * ratioH).toInt()
                                if (newH <= height) {
                                    Bitmap.createScaledBitmap(bgImg, width, newH, false)
                                } else {
                                    Bitmap.createScaledBitmap(bgImg, (height * ratioW).toInt(), height, false)
                                }
                            }
                            h > height -> {
                                val newW = (height * ratioW).toInt()
                                if (newW <= width) {
                                    Bitmap.createScaledBitmap(bgImg, newW, height, false)
                                } else {
                                    Bitmap.createScaledBitmap(bgImg, width, (width * ratioH).toInt(), false)
                                }
                            }
                            // A narrow image that already fits is stretched to full height. For
                            // example, 600x1000 in 1080x1920 gives ratioW 0.6 and ratioH about
                            // 1.67, so the result is 1152x1920, wider than the view. Other small
                            // images fill the width, with their height scaled to match.
                            ratioW <= 0.75f && ratioH > 1.5f -> Bitmap.createScaledBitmap(bgImg, (height * ratioW).toInt(), height, false)
                            else -> Bitmap.createScaledBitmap(bgImg, width, (width * ratioH).toInt(), false)
                        }
                    } catch (e: OutOfMemoryError) {
                        e.printStackTrace()
                        null
                    }
                } else null

                // Only a successful scale replaces the preview.
                pickedBitmap?.let { newBg.setImageBitmap(it) }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        }
    })

    /**
     * Path of the last written PNG; it is empty when the latest save produced no file, and it is
     * read after the background work to decide whether to open ShareActivity.
     */
    var savedPath = ""

    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance of this activity; it
         * holds the last shown cutout until the save step overwrites it with the cropped picture.
         */
        var currentBitmap: Bitmap? = CutoutEditor.resultBitmap

        /**
         * Progress 0 skips the blur and shows the unfeathered cutout again, because BlurMaskFilter
         * rejects a radius of 0. Any exception while feathering leaves the image already shown.
         */
        fun applySmoothness(activity: ChangeBgActivity, progress: Int) {
            if (progress == 0) {
                currentBitmap = activity.sourceBitmap
                activity.imgView.setImageBitmap(currentBitmap)
            } else {
                try {
                    // A null sourceBitmap returns before anything changes, so the shown image
                    // stays.
                    val source = activity.sourceBitmap ?: return
                    val feathered = activity.buildFeatheredCutout(source, progress)
                    currentBitmap = feathered
                    activity.imgView.setImageBitmap(feathered)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Builds an image the size of original. The cutout's alpha is blurred with blurRadius, then
     * shrunk by blurRadius on each side so the soft edge lies inside the outline.
     * backgroundBitmap, stretched to the same size, is kept only where that mask has alpha;
     * without a background the result is the blurred mask itself.
     */
    private fun buildFeatheredCutout(original: Bitmap, blurRadius: Int): Bitmap {
        val feathered = Bitmap.createBitmap(original.width, original.height, original.config!!)
        val bg = backgroundBitmap?.let { Bitmap.createScaledBitmap(it, original.width, original.height, false) }

        // Create blurred alpha mask
        val mask = Bitmap.createBitmap(original.width, original.height, original.config!!)
        // extractAlpha yields an alpha-only bitmap; drawing it with the blur paint below spreads
        // each edge by about the radius.
        val alphaLayer = original.extractAlpha()

        Canvas().apply { setBitmap(mask) }.let { canvas ->
            val paint = Paint().apply {
                isAntiAlias = true
                maskFilter = BlurMaskFilter(blurRadius.toFloat(), BlurMaskFilter.Blur.NORMAL)
            }
            canvas.drawBitmap(alphaLayer, 0f, 0f, paint)
        }

        // Scale mask for feathering effect
        val insetMask = Bitmap.createBitmap(mask.width, mask.height, mask.config!!)
        // A 400x300 cutout with radius 2 gives a 396x296 mask drawn at (2,2). Once blurRadius*2
        // reaches the width or height, the size is 0 or less and createScaledBitmap throws;
        // applySmoothness catches that and keeps the shown image.
        val scaleW = mask.width - blurRadius * 2
        val scaleH = mask.height - blurRadius * 2
        val scaledMask = Bitmap.createScaledBitmap(mask, scaleW, scaleH, true)
        Canvas().apply { setBitmap(insetMask) }.drawBitmap(scaledMask, blurRadius.toFloat(), blurRadius.toFloat(), null)

        // Compose final bitmap
        Canvas().apply { setBitmap(feathered) }.let { canvas ->
            val paint = Paint().apply { isAntiAlias = true }
            canvas.drawBitmap(insetMask, 0f, 0f, paint)
            // With SRC_IN, later draws keep their pixels only where insetMask already left alpha,
            // weighted by it, so the background takes the soft outline.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            bg?.let { canvas.drawBitmap(it, 0f, 0f, paint) }
        }

        // These are intermediates. Only the feathered bitmap leaves this method. A background
        // already of the cutout's size is returned by createScaledBitmap itself, and stays.
        if (bg !== backgroundBitmap) bg?.recycle()
        insetMask.recycle()
        return feathered
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4004 is the request code the gallery click below uses.
        if (requestCode == 4004) {
            lifecycleScope.launch {
                // awaitingResult is cleared 300 ms later whatever the result; the coroutine lets
                // this method return at once.
                delay(300)
                CutoutMenuActivity.awaitingResult = false
            }
            if (resultCode == RESULT_OK) {
                // A picked photo replaces any preset, so selectedPosition becomes -1 and the whole
                // list is redrawn.
                bgAdapter.selectedPosition = -1
                bgAdapter.notifyDataSetChanged()

                val uri = data?.data
                // The larger side of bgView is passed as the size limit; a null uri or failed load
                // leaves pickedBitmap null and the preview unchanged.
                pickedBitmap = BitmapUtils.loadScaledBitmap(uri, maxOf(bgView.width, bgView.height))
                pickedBitmap?.let { newBg.setImageBitmap(it) }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bg)

        bgView = findViewById(R.id.bg_view)
        imgView = findViewById(R.id.img_view)
        newBg = findViewById(R.id.img_new_bg)
        resultContainer = findViewById(R.id.result_container)
        waitView = findViewById(R.id.wait)

        // Back click
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // Smooth slider
        val smoothBar = findViewById<HorizontalSeekBar>(R.id.smooth_bar)
        lifecycleScope.launch {
            // Polls every 10 ms until the seek bar has a width, and only then sets the range to
            // 20, the start value to 2 and the listener.
            while (smoothBar.width == 0) delay(10)
            smoothBar.setMax(20)
            smoothBar.setProgress(2)
            smoothBar.setProgressListener(object : IndexCallback {
                @SuppressLint("SetTextI18n")
                override fun onIndexSelected(idx: Int) {
                    // The index is clamped to 0..100 and used directly as the blur radius in
                    // pixels; 0 restores the unfeathered cutout.
                    val value = when {
                        idx <= 0 -> 0
                        idx >= 100 -> 100
                        else -> idx
                    }
                    applySmoothness(this@ChangeBgActivity, value)

                }
            })
        }

        // Save button
        val saveButton = findViewById<ImageView>(R.id.iv_save)
        saveButton.setOnClickListener {
            lifecycleScope.launch {
                waitView.visibility = View.VISIBLE

                // The pixel scan and file write run on Dispatchers.Default; only the drawing of
                // the container switches back to Main, since views are drawn on the main thread.
                withContext(Dispatchers.Default) {
                    val finalBitmap = try {
                        // Capture current view as bitmap
                        val width = resultContainer.width
                        val height = resultContainer.height
                        // ARGB_8888 keeps the transparency that the crop scan reads.
                        val viewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        withContext(Dispatchers.Main) { resultContainer.draw(Canvas(viewBitmap)) }

                        // Trim transparent padding
                        var left = viewBitmap.width
                        var right = -1
                        var top = viewBitmap.height
                        var bottom = -1

                        for (y in 0 until viewBitmap.height) {
                            for (x in 0 until viewBitmap.width) {
                                // ushr 24 takes the alpha byte of the ARGB int, and any pixel with
                                // alpha above 0 widens the box. For example, visible pixels only
                                // in x 10..20 and y 5..8 give an 11x4 crop at (10,5).
                                if (viewBitmap.getPixel(x, y) ushr 24 > 0) {
                                    if (x < left) left = x
                                    if (x > right) right = x
                                    if (y < top) top = y
                                    if (y > bottom) bottom = y
                                }
                            }
                        }

                        // Bounds that were never touched (right still -1, below left) mean no
                        // visible pixel, so finalBitmap is null.
                        if (right < left || bottom < top) null
                        else Bitmap.createBitmap(viewBitmap, left, top, right - left + 1, bottom - top + 1)
                    } finally {
                        resultContainer.destroyDrawingCache()
                    }

                    // The cropped picture replaces the shared currentBitmap and is recycled once
                    // compressed below.
                    currentBitmap = finalBitmap

                    // Files go into a folder named after the app_name string at the root of
                    // external storage.
                    val saveDir = Environment.getExternalStorageDirectory().absolutePath + "/" + getString(R.string.app_name) + "/"
                    val dir = File(saveDir)
                    // savedPath is set only once the picture is written; if the folder can
                    // neither be found nor created, the write fails, or no pixel is left to save,
                    // it stays empty. Nothing to save leaves no file behind.
                    savedPath = ""
                    if (dir.exists() || dir.mkdirs()) {
                        // The millisecond timestamp in the name gives each save its own file.
                        val file = File("${dir.path}${File.separator}Picture_${System.currentTimeMillis()}.png")

                        try {
                            if (!file.exists()) file.createNewFile()
                            val out = FileOutputStream(file)
                            val written = currentBitmap?.compress(Bitmap.CompressFormat.PNG, 100, out) == true
                            out.flush()
                            out.close()
                            if (written) savedPath = file.path else file.delete()
                            currentBitmap?.recycle()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                // Runs on the main thread again, after withContext has returned.
                waitView.visibility = View.GONE
                // A picture that was not written opens no share screen.
                if (savedPath.isEmpty()) return@launch

                // Navigate to ShareActivity
                val intent = Intent(this@ChangeBgActivity, ShareActivity::class.java).apply {
                    // ShareActivity receives the saved file path and a flag marking this screen as
                    // the source.
                    putExtra("ShowImagePath", savedPath)
                    putExtra("FromChangeBg", true)
                }
                startActivity(intent)
            }
        }

        // Choose picture
        findViewById<ImageView>(R.id.gallery).setOnClickListener {
            startActivityForResult(Intent().apply {
                type = "image/*"
                action = Intent.ACTION_PICK
            }.let { Intent.createChooser(it, getString(R.string.choose_picture)) }, 4004)
            // awaitingResult is set right after the picker is launched and cleared in
            // onActivityResult.
            CutoutMenuActivity.awaitingResult = true
        }

        // RecyclerView background selection
        findViewById<RecyclerView>(R.id.new_bgs).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = bgAdapter
        }

        // Handle intent data
        intent.data?.let { lifecycleScope.launch { changeBgInit(it, this@ChangeBgActivity) } }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because currentBitmap lives in the companion, recycling and nulling it here also affects
        // any other instance of this activity.
        backgroundBitmap?.recycle()
        backgroundBitmap = null
        currentBitmap?.recycle()
        currentBitmap = null
        sourceBitmap?.recycle()
        sourceBitmap = null
    }
}
