/*
 * Wraps a Google Mobile Ads native ad for one placement. loadAdvert builds an AdLoader whose
 * loaded callback stores the ad in unifiedNativeAd and calls notifyLoaded, while a failed load
 * goes to notifyClosed and a click to recordClick. isReady only checks that an ad has been stored,
 * so loadAdvert must have delivered one before displayAdvert can show anything. displayAdvert
 * inflates the caller's layout as a NativeAdView, binds the call to action, icon, media, headline
 * and body to views with fixed ids, and hands the ad to the view. It then swaps that view into the
 * container and calls recordShow.
 */
package app.ads.admob

import android.content.Context
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.advert.AdvertListener
import app.advert.BaseAdvert
import com.zentetro.proxymaster.spacevpn.R
import com.zentetro.proxymaster.spacevpn.SpaceApp
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class AdMobNativeAd(place: String, advert: AdvertDetail, listener: AdvertListener) :
    BaseAdvert(place, advert, listener) {
    /**
     * Written only by the loaded callback in loadAdvert. Each later delivery replaces the previous
     * value.
     */
    var unifiedNativeAd: NativeAd? = null

    override fun isReady(): Boolean {
        // Stays true after load() has destroyed the ad, because the field is never cleared.
        return unifiedNativeAd != null
    }

    /**
     * Calls destroy() on the loaded ad and leaves unifiedNativeAd set. A
     * RemoteException is logged, not rethrown.
     */
    override fun load() {
        val ad = unifiedNativeAd
        if (ad != null) {
            try {
                ad.destroy()
            } catch (exception: RemoteException) {
                Log.e("Ads", "", exception)
            }
        }
    }

    override fun loadAdvert(id: String) {
        // The loader gets the application context from SpaceApp, not an Activity.
        val context: Context = SpaceApp.appContext
        val loaderBuilder = AdLoader.Builder(context, id)

        // The ad is stored before notifyLoaded runs, so anything reacting to that call already
        // sees isReady() as true.
        val loadedListener = NativeAd.OnNativeAdLoadedListener { ad ->
            unifiedNativeAd = ad
            notifyLoaded()
        }
        try {
            loaderBuilder.forNativeAd(loadedListener)
        } catch (exception: RemoteException) {
            Log.w("Ads", "Failed to add google native ad listener", exception)
        }

        val adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                // A failed load is reported as closed. notifyFailed is only used by displayAdvert
                // when it has no container or no layout id.
                notifyClosed()
            }

            override fun onAdClicked() {
                recordClick()
            }
        }
        try {
            loaderBuilder.withAdListener(adListener)
        } catch (exception: RemoteException) {
            Log.w("Ads", "Failed to set AdListener.", exception)
        }

        try {
            // Puts the AdChoices overlay in the top-left corner of the ad view.
            loaderBuilder.withNativeAdOptions(NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build())
        } catch (exception: RemoteException) {
            Log.w("Ads", "Failed to specify native ad options", exception)
        }

        val adLoader: AdLoader = loaderBuilder.build()

        val request = AdRequest.Builder().build()
        try {
            adLoader.loadAd(request)
        } catch (exception: RemoteException) {
            Log.e("Ads", "Failed to load ad.", exception)
        }
    }

    override fun displayAdvert(container: ViewGroup?, layoutId: Int? ) {
        // Both arguments are required. If they are present but no ad has loaded, the container is
        // made visible and nothing else happens.
        if (container != null && layoutId != null) {
            container.visibility = View.VISIBLE
            val ad = unifiedNativeAd
            if (ad != null) {
                // The view is inflated with no parent. The root of the layout must be a
                // NativeAdView, or the cast throws ClassCastException.
                val adView = LayoutInflater.from(container.context)
                    .inflate(layoutId, null) as NativeAdView
                val actionView = adView.findViewById<TextView>(R.id.action)

                val callToAction = try {
                    ad.callToAction
                } catch (exception: RemoteException) {
                    Log.e("Ads", "", exception)
                    null
                }
                // A null or empty call to action hides the button with INVISIBLE, which keeps its
                // space. The button is then not registered as callToActionView.
                if (callToAction.isNullOrEmpty()) {
                    actionView.visibility = View.INVISIBLE
                } else {
                    val actionText = try {
                        ad.callToAction
                    } catch (exception: RemoteException) {
                        Log.e("Ads", "", exception)
                        null
                    }
                    actionView.text = actionText
                    adView.callToActionView = actionView
                }

                val iconView = adView.findViewById<ImageView>(R.id.icon)
                // The icon image is only requested when ad.icon is non-null. iconView is assigned
                // either way.
                if (ad.icon != null) {
                    // RoundedCorners(12) rounds the corners by 12 pixels. Glide.with(container)
                    // ties the request to the lifecycle of that view.
                    Glide.with(container).load(ad.icon?.drawable).transform(RoundedCorners(12)).into(iconView)
                }
                adView.iconView = iconView

                // The layout may leave out the R.id.img view. In that case null is assigned as the
                // media view.
                val mediaView: MediaView? = adView.findViewById<MediaView>(R.id.img)
                if (mediaView != null) {
                    if (ad.mediaContent != null) {
                        mediaView.setMediaContent(ad.mediaContent)
                        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    }
                }
                adView.mediaView = mediaView

                val titleView = adView.findViewById<TextView>(R.id.title)
                val headline = try {
                    ad.headline
                } catch (exception: RemoteException) {
                    Log.e("Ads", "", exception)
                    null
                }
                titleView.text = headline
                adView.headlineView = titleView

                val contentView = adView.findViewById<TextView>(R.id.content)
                val body = try {
                    ad.body
                } catch (exception: RemoteException) {
                    Log.e("Ads", "", exception)
                    null
                }
                contentView.text = body
                adView.bodyView = contentView

                // Every asset view is assigned before setNativeAd, so the ad is bound to a
                // complete view.
                adView.setNativeAd(ad)
                // Clearing the container first leaves the new ad view as its only child.
                container.removeAllViews()
                container.addView(adView)
                recordShow()
            }
        } else {
            notifyFailed()
        }
    }
}
