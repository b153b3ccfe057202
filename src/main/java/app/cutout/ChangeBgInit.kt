/*
 * Polls every 10 ms until the image view has a width, then loads the chosen image scaled to that
 * view's longer side. It then tiles a pattern across the background view, shows the shared current
 * bitmap and enables touch handling.
 */
package app.cutout

import android.net.Uri
import com.zentetro.proxymaster.spacevpn.R
import com.zentetro.proxymaster.spacevpn.ui.cutout.ChangeBgActivity
import app.codec.BitmapUtils
import app.cutout.listener.ImageTouchListener
import kotlinx.coroutines.delay
import kotlin.math.max

/**
 * 更换背景界面的图片初始化协程函数。
 */
internal suspend fun changeBgInit(uri : Uri, context: ChangeBgActivity){
    // 等待图片视图完成布局
    while (context.imgView.width==0){
        delay(10)
    }
    // A 1080x1440 view gives 1440 as the scaling target.
    val maxSide = max(context.imgView.width,context.imgView.height)
    context.backgroundBitmap = BitmapUtils.loadScaledBitmap(uri, maxSide)
    context.bgView.setImageBitmap(
        BitmapUtils.createTiledBitmap(R.drawable.bg_alpha, context.bgView.width, context.bgView.height)
    )
    // This shows the companion's current bitmap, not the background bitmap loaded just above.
    context.imgView.setImageBitmap(ChangeBgActivity.currentBitmap)
    context.imgView.setOnTouchListener(ImageTouchListener().apply {
        enabled = true }
    )
    ChangeBgActivity.applySmoothness(context, 2)
}
