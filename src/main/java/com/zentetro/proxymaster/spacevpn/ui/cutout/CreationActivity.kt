/*
 * Lists picture files from a folder named after the app on external storage, in a two-column grid.
 * onResume rebuilds imagePaths each time the screen returns, so files added or deleted elsewhere
 * show up. The inner adapter reads that list directly. Each holder carries the activity, so the
 * click listener can reach the paths for its position.
 */
package com.zentetro.proxymaster.spacevpn.ui.cutout

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.AdvertConfig
import app.cutout.ShareClickListener
import com.zentetro.proxymaster.spacevpn.R
import java.io.File

/**
 * The pictures saved by the change-background screen; a tap opens one on the share screen.
 */
class CreationActivity : AdvertConfig() {
    /**
     * Exposed as a plain field so code holding the activity can read paths by position.
     */
    @JvmField
    val imagePaths = ArrayList<String>()
    private val adapter = ImageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_creation)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.rv_creations).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = this@CreationActivity.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        val dir = File(Environment.getExternalStorageDirectory(), getString(R.string.app_name))
        imagePaths.clear()
        // listFiles gives null when the folder is missing or unreadable, and the list then stays
        // empty. Only files whose names start with "Picture_" are kept, newest first.
        dir.listFiles { f -> f.isFile && f.name.startsWith("Picture_") }
            ?.sortedByDescending { it.lastModified() }
            ?.forEach { imagePaths.add(it.path) }
        // The whole list is replaced, so the full grid is rebound.
        adapter.notifyDataSetChanged()
    }

    inner class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        val creationActivity = this@CreationActivity
        val image: ImageView = view.findViewById(R.id.iv_picture)
    }

    inner class ImageAdapter : RecyclerView.Adapter<ImageViewHolder>() {
        override fun getItemCount() = imagePaths.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_creation, parent, false))

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // Decodes the file at full size on every bind. A file that cannot be decoded gives
            // null, which shows an empty image.
            holder.image.setImageBitmap(BitmapFactory.decodeFile(imagePaths[position]))
            holder.itemView.setOnClickListener(ShareClickListener(holder, position))
        }
    }
}
