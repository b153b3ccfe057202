/*
 * Shows one saved picture whose path comes in the "ShowImagePath" extra, and offers sharing and
 * deleting it. file is null when the extra is missing or empty. In that case no image shows, share
 * does nothing and delete only closes the screen.
 */
package com.zentetro.proxymaster.spacevpn.ui.cutout

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import app.base.AdvertConfig
import app.dialog.DeleteConfirmDialog
import com.zentetro.proxymaster.spacevpn.R
import java.io.File

/**
 * Shows a saved picture and offers it to other apps; it can be deleted too.
 */
class ShareActivity : AdvertConfig() {
    private var file: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        file = intent.getStringExtra("ShowImagePath")?.takeIf { it.isNotEmpty() }?.let { File(it) }
        file?.let { findViewById<ImageView>(R.id.iv_picture).setImageBitmap(BitmapFactory.decodeFile(it.path)) }
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_share).setOnClickListener { share() }
        findViewById<View>(R.id.tv_delete).setOnClickListener {
            DeleteConfirmDialog {
                // The result of the delete is not checked; the screen closes either way.
                file?.delete()
                finish()
            }.show(supportFragmentManager, "delete")
        }
    }

    private fun share() {
        val picture = file ?: return
        // getUriForFile throws IllegalArgumentException when no provider with this authority
        // covers the file's path.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", picture)
        val send = Intent(Intent.ACTION_SEND).setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(send, getString(R.string.app_name)))
    }
}
