/*
 * Polls every 50 ms until the main container has a size, then loads the image scaled to the
 * container's longer side. If decoding succeeds, it puts the image into the cutout view with lasso
 * mode off and with undo/redo and lasso-complete listeners bound to the view helper. It also
 * paints a repeating tile pattern into a background bitmap the size of the container and sets
 * starting ranges and positions for three seek bars.
 */
package app.cutout

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.net.Uri
import com.zentetro.proxymaster.spacevpn.R
import com.zentetro.proxymaster.spacevpn.SpaceApp
import com.zentetro.proxymaster.spacevpn.ui.cutout.CutoutActivity
import app.codec.BitmapUtils
import kotlinx.coroutines.delay
import kotlin.math.max

/**
 * 初始化抠图项。
 */
internal suspend fun cutoutInit(uri:Uri,context: CutoutActivity){
    while (true){
        val container = context.viewHelper.mainContainer
        val maxSide = max(container.width, container.height)
        // 容器尚未完成布局时稍后重试
        if (maxSide == 0) {
            delay(50)
            continue
        } else {
            // The result is stored on the activity, then read back into a local so the null check
            // below smart-casts it.
            context.bitmap = BitmapUtils.loadScaledBitmap(uri, maxSide)
            val helper = context.viewHelper
            val bitmap = context.bitmap
            // A null decode skips all setup, but the loop still breaks, so there is no retry.
            if (bitmap != null) {
                helper.cutoutView.setImageBitmap(bitmap)
                helper.cutoutView.setLassoMode(false)
                helper.cutoutView.setUndoRedoListener(UndoRedoStateListener(helper))
                helper.cutoutView.setLassoCompleteListener(ModeSwitchListener(helper))
                helper.mainContainer.addView(helper.cutoutView)
                // 用透明格子图平铺生成背景
                val width = helper.mainContainer.width
                val height = helper.mainContainer.height
                val rect = Rect(0, 0, width, height)
                val paint = Paint()
                paint.shader = BitmapShader(
                    BitmapFactory.decodeResource(SpaceApp.appContext.resources, R.drawable.bg_alpha, BitmapFactory.Options()),
                    Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT
                )
                val background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                Canvas(background).drawRect(rect, paint)
                helper.bgView.setImageBitmap(background)
                // The starting positions come to 75% of the offset range, 25% of the threshold
                // range and 45% of the size range.
                helper.offsetSeekBar.setMax(300)
                helper.offsetSeekBar.setProgress(225)
                helper.thresholdSeekBar.setMax(80)
                helper.thresholdSeekBar.setProgress(20)
                helper.sizeSeekBar.setMax(40)
                helper.sizeSeekBar.setProgress(18)
                bitmap.recycle()
            }
            // The loop ends once the container has a size, whether or not decoding succeeded.
            break
        }
    }
}
