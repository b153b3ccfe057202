/*
 * Hosts the cutout editor. onCreate builds CutoutEditor over the whole window, with this activity
 * as its OperateListener for cancel and save. If the intent has data, it runs cutoutInit on that
 * URI in the lifecycle scope. Save starts ChangeBgActivity with the same URI.
 */
package com.zentetro.proxymaster.spacevpn.ui.cutout

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.AdvertConfig
import app.cutout.CutoutEditor
import app.cutout.cutoutInit
import app.cutout.listener.OperateListener
import com.zentetro.proxymaster.spacevpn.R
import kotlinx.coroutines.launch

/**
 * The cutout editor for the picture in the intent's data; save goes on to change its background.
 */
class CutoutActivity : AdvertConfig(), OperateListener {
    lateinit var viewHelper: CutoutEditor
    var bitmap: Bitmap? = null
    private var uri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cutout)
        viewHelper = CutoutEditor(window.decorView, this)
        uri = intent.data
        // Without data nothing is loaded.
        uri?.let { lifecycleScope.launch { cutoutInit(it, this@CutoutActivity) } }
    }

    override fun onCancel() {
        finish()
    }

    override fun onSave() {
        // Passes the URI as received, so it may be null.
        startActivity(Intent(this, ChangeBgActivity::class.java).setData(uri))
    }
}
