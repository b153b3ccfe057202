/*
 * Shows a menu with three actions: take a photo, pick an image, or open CreationActivity. Each
 * action needs camera and storage permissions first. A tap stores its action in selectedAction and
 * calls hasPermission. That method either runs the action or asks for the permissions, and
 * EasyPermissions calls it again after a grant. Camera and gallery results come back through
 * onActivityResult, which passes the image Uri to CutoutActivity and clears the shared
 * awaitingResult flag. A coroutine fetches a banner advert every 100 ms until onShown sets active.
 */
package com.zentetro.proxymaster.spacevpn.ui.cutout

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.zentetro.proxymaster.spacevpn.R

import app.advert.AdvertListener
import app.advert.BaseAdvert
import app.advert.NoOpCallback
import app.advert.manager.AdvertManager
import app.base.AdvertConfig
import app.cutout.AdvertDisplayAction

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.io.File
import java.io.IOException

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class CutoutMenuActivity : AdvertConfig(), EasyPermissions.PermissionCallbacks, AdvertListener {

    /**
     * All three are checked and requested together, so no action runs unless every one of them is
     * granted.
     */
    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    lateinit var bannerContainer: FrameLayout
    /**
     * Set just before the camera is launched and read in onActivityResult for request 1002.
     */
    private var photoUri: Uri? = null
    /**
     * 0 means nothing has been tapped yet; 1 is camera, 2 is gallery and 3 is creation. It is not
     * reset after a permission request, so the rerun of hasPermission takes the same branch.
     */
    private var selectedAction = 0
    /**
     * Guards the banner loop. onShown sets it to true and onDestroy sets it back to false.
     */
    private var active = false
    /**
     * Holds the last banner the loop received. onDestroy calls load on it and then drops it.
     */
    private var bannerAd: BaseAdvert? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cutout_main)
        // Kept across a recreation while the camera is open.
        photoUri = savedInstanceState?.getParcelable("photoUri")
        // On Lollipop and later, the layout is drawn behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        bannerContainer = findViewById(R.id.banner_advert)
        findViewById<ImageView>(R.id.camera_bg).setOnClickListener {
            selectedAction = 1
            hasPermission()
        }
        findViewById<ImageView>(R.id.gallery_bg).setOnClickListener {
            selectedAction = 2
            hasPermission()
        }
        findViewById<ImageView>(R.id.creation_bg).setOnClickListener {
            selectedAction = 3
            hasPermission()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // Retry loading the banner until one has been shown.
        lifecycleScope.launch {
            // Each pass that gets an advert shows it and replaces bannerAd. The loop ends only
            // when active becomes true, or when lifecycleScope is cancelled on destroy.
            while (!active) {
                val advert = AdvertManager.getAdvert("camera_banner", this@CutoutMenuActivity)
                if (advert != null) {
                    bannerAd = advert
                    advert.showAdvert(AdvertDisplayAction(advert, this@CutoutMenuActivity))
                }
                delay(100)
            }
        }
    }

    /**
     * EasyPermissions calls this again once every permission for request 1001 is granted. Request
     * 1001 is made in the else branch below, and selectedAction still holds the tapped action, so
     * that action runs after the grant.
     */
    @AfterPermissionGranted(1001)
    private fun hasPermission() {
        if (EasyPermissions.hasPermissions(this, *REQUIRED_PERMISSIONS)) {
            when (selectedAction) {
                1 -> {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // The same cache file name is used for every capture. createNewFile returns
                    // false without failing when the file already exists. If it throws, the action
                    // stops with nothing shown to the user.
                    val tempFile = File(cacheDir, "tempPicture.jpg")
                    try {
                        tempFile.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return
                    }
                    photoUri = Uri.fromFile(tempFile)
                    // Before Android N the camera gets a file Uri. From N on it gets a
                    // FileProvider content Uri, whose authority must match the provider declared
                    // as packageName plus ".fileprovider". photoUri keeps the file Uri for
                    // onActivityResult in both cases.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri) else intent.putExtra(
                        MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                            this, applicationContext.packageName + ".fileprovider",
                            tempFile
                        )
                    )
                    startActivityForResult(intent, 1002)
                    // Set only after the camera activity has been started. onActivityResult clears
                    // it again.
                    awaitingResult = true
                }
                2 -> {
                    val chooseIntent = Intent()
                    chooseIntent.type = "image/*"
                    // The pick intent is wrapped in a chooser and uses request code 1003, which
                    // onActivityResult matches.
                    chooseIntent.action = Intent.ACTION_PICK
                    startActivityForResult(
                        Intent.createChooser(
                            chooseIntent, resources.getString(
                                R.string.choose_picture
                            )
                        ), 1003
                    )
                    awaitingResult = true
                }
                3 -> {
                    val ad = AdvertManager.getAdvert("camera_ad", this)
                    // When an ad is available, only showAdvert is called here, with a callback
                    // that does nothing.
                    if (ad == null) startActivity(Intent(this, CreationActivity::class.java)) else ad.showAdvert(NoOpCallback.INSTANCE)
                }
            }
        } else {
            // Code 1001 links the grant back to hasPermission through @AfterPermissionGranted. The
            // message is shown as the rationale.
            EasyPermissions.requestPermissions(this, getString(R.string.request_permission_msg), 1001, *REQUIRED_PERMISSIONS)
        }
    }

    /**
     * For camera_ad, both onRequest and onFailed open CreationActivity, as the creation action
     * does when no ad is ready.
     */
    override fun onRequest(place: String) {
        if (place == "camera_ad") {
            startActivity(Intent(this, CreationActivity::class.java))
        }
    }
    override fun onLoaded(place: String) {}
    override fun onFailed(place: String) {
        if (place == "camera_ad") {
            startActivity(Intent(this, CreationActivity::class.java))
        }
    }
    override fun onShown(place: String) {active = true}
    override fun onImpression(place: String) {}
    override fun onClick(place: String) {}
    override fun onClosed(place: String) {}
    /**
     * Left empty because the annotated hasPermission already reruns the chosen action after a
     * grant.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Only a permanent denial sends the user to the app settings dialog. Any other denial does
        // nothing, and the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                .setRationale(getString(R.string.request_permission_msg))
                .build()
                .show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results open nothing. They still reach the awaitingResult reset
        // further down.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1002) {
                // The camera branch reads photoUri, the file given as EXTRA_OUTPUT, and ignores
                // data.
                val intent = Intent(this@CutoutMenuActivity, CutoutActivity::class.java)
                intent.data = photoUri
                startActivity(intent)
            } else if (requestCode == 1003) {
                val intent = Intent(this@CutoutMenuActivity, CutoutActivity::class.java)
                // The picked image's Uri comes from the result intent and is null if that intent
                // is missing.
                intent.data = data?.data
                startActivity(intent)
            }
        }
        // The flag is cleared for both codes whatever the result was, 300 ms later, on a coroutine
        // tied to this activity.
        if (requestCode == 1002 || requestCode == 1003) {
            lifecycleScope.launch {
                delay(300)
                awaitingResult = false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the getParcelable call in onCreate, so a result that arrives after recreation
        // still finds the camera file.
        outState.putParcelable("photoUri", photoUri)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting this to false would stop the banner loop, but that loop has already been
        // cancelled with lifecycleScope at this point.
        active = false
        bannerAd?.load()
        bannerAd = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so that EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied and the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
        // Preloads camera_ad on every resume so that the creation action can find one.
        AdvertManager.load("camera_ad", this)
        // Preloads the banner place on each resume, so the polling loop has something to fetch.
        AdvertManager.load("camera_banner", this)
    }

    companion object {
        /**
         * Held in the companion object, so it is shared by every instance and can be read by other
         * classes. It stays true from launching the camera or picker until 300 ms after the result
         * arrives.
         */
        var awaitingResult = false
    }
}
