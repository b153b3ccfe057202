/*
 * Wraps an Audience Network native ad for one placement. loadAdvert stores a new NativeAd and
 * starts its load with a listener that maps success to notifyLoaded, errors to notifyClosed and
 * clicks to recordClick. displayAdvert only runs its binding while nativeAd is non-null. It
 * inflates the caller's layout as a NativeAdLayout and fills in the title, body and call-to-action
 * text. It then adds the layout to the container, puts an AdOptionsView into
 * R.id.ad_choices_container, registers the layout's first child for interaction and calls
 * recordShow.
 */
package app.ads.facebook

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.advert.AdvertListener
import app.advert.BaseAdvert
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.zentetro.proxymaster.spacevpn.R
import com.zentetro.proxymaster.spacevpn.SpaceApp
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail

/**
 * Wraps an Audience Network NativeAd. loadAdvert creates one before its load finishes; isReady()
 * holds once it has loaded and until it is destroyed or invalidated.
 */
class FacebookNativeAd(place: String, advert: AdvertDetail, listener: AdvertListener) :
    BaseAdvert(place, advert, listener) {
    var nativeAd: NativeAd? = null

    override fun isReady(): Boolean {
        // Returns false when no ad has been created yet.
        return nativeAd?.run { isAdLoaded && !isAdInvalidated } ?: false
    }

    override fun load() {
        // Destroys the current ad but leaves nativeAd set; isReady() turns false. Does nothing
        // before the first loadAdvert.
        nativeAd?.destroy()
    }

    override fun loadAdvert(id: String) {
        // The new ad is stored before its load starts, so the listener can compare each callback's
        // ad with the current field.
        nativeAd = NativeAd(SpaceApp.appContext, id)
        nativeAd?.loadAd(
            nativeAd?.buildLoadAdConfig()?.withAdListener(object : NativeAdListener {
                override fun onMediaDownloaded(ad: Ad) {

                }

                override fun onAdClicked(ad: Ad) {
                    recordClick()
                }

                override fun onLoggingImpression(ad: Ad) {

                }

                override fun onAdLoaded(ad: Ad) {
                    // A callback from an ad that a later loadAdvert has replaced counts as closed.
                    // For example, after two loadAdvert calls, the first ad's onAdLoaded sees
                    // nativeAd holding the second ad and calls notifyClosed.
                    if (nativeAd == null || nativeAd != ad) {
                        notifyClosed()
                    } else
                        notifyLoaded()
                }

                override fun onError(ad: Ad?, adError: AdError) {
                    notifyClosed()
                }
            })?.build()
        )
    }

    override fun displayAdvert(container: ViewGroup?, layoutId: Int? ) {
        if (container != null && layoutId != null) {
            container.visibility = View.VISIBLE
           nativeAd?.apply {
               // Drops any earlier view registration before the ad is bound to a freshly inflated
               // layout.
               unregisterView()
               (LayoutInflater.from(container.context)
                   .inflate(layoutId, null) as NativeAdLayout).apply {
                   val adIcon = findViewById<MediaView>(R.id.icon)
                   val adCover = findViewById<MediaView>(R.id.img)

                   // The title view shows the advertiser name, not a headline.
                   findViewById<TextView>(R.id.title).text =
                       nativeAd?.advertiserName

                   findViewById<TextView>(R.id.content).text =
                       nativeAd?.adBodyText

                   findViewById<TextView>(R.id.action).run {
                       // A missing call to action hides the button with INVISIBLE, which keeps its
                       // space. The text is assigned either way.
                       visibility = if (hasCallToAction()) View.VISIBLE else View.INVISIBLE
                       text = nativeAd?.adCallToAction
                   }
                   // The layout is attached to the container before the AdOptionsView is added and
                   // the view is registered.
                   container.removeAllViews()
                   container.addView(this)

                   val adOptionsView = findViewById<LinearLayout>(R.id.ad_choices_container)
                   // The AdOptionsView is built for this NativeAdLayout. It replaces anything
                   // already in the ad choices container and is inserted at index 0.
                   AdOptionsView(context, nativeAd, this).apply {
                       adOptionsView.removeAllViews()
                       adOptionsView.addView(this, 0)
                   }

                   // The layout's first child is registered as the interaction view, with R.id.img
                   // as the media view and R.id.icon as the icon view.
                   nativeAd?.registerViewForInteraction(getChildAt(0), adCover, adIcon)
                   recordShow()
               }
           }
        } else {
            notifyFailed()
        }
    }
}
