package app.ads.admob

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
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
import com.google.android.gms.internal.ads.zzbhy
import g.d.a.h
import g.d.a.i
import g.d.a.m.u.k_2
import g.d.a.m.w.c.y
import g.d.a.n.p_2
import g.d.a.q.f
import g.d.a.s.j_2
import g.e.b.c.a.e
import g.e.b.c.e.a.gn
import g.e.b.c.e.a.km
import g.e.b.c.e.a.lp
import g.e.b.c.e.a.m00
import g.e.b.c.e.a.m30
import g.e.b.c.e.a.mp
import g.e.b.c.e.a.n30
import g.e.b.c.e.a.nm
import g.e.b.c.e.a.o30
import g.e.b.c.e.a.ol
import g.e.b.c.e.a.pm
import g.e.b.c.e.a.ul
import g.e.b.c.e.a.yo
import g.e.b.c.e.a.zo
import java.util.Objects
import l.o.b.l_2
import l.o.b.o_2

/**
 * Native ad backed by the Google Mobile Ads NativeAd. isReady() is true once the loaded callback
 * has stored an ad.
 */
class AdMobNativeAd(place: String, advert: AdvertDetail, listener: AdvertListener) :
    BaseAdvert(place, advert, listener) {
    var unifiedNativeAd: NativeAd? = null

    override fun isReady(): Boolean {
        return unifiedNativeAd != null
    }

    /**
     * Calls o() on the loaded ad's implementation and leaves unifiedNativeAd set. A
     * RemoteException is logged, not rethrown.
     */
    override fun load() {
        val ad = unifiedNativeAd
        if (ad != null) {
            val adImpl = ad as n30
            try {
                adImpl.a_4.o()
            } catch (exception: RemoteException) {
                com.facebook.common.a.k1("", exception)
            }
        }
    }

    override fun loadAdvert(id: String) {
        val context: Context = SpaceApp.getAppContext()
        l.u.b.a.x0.a.j(context, "context cannot be null")
        val loaderFactory: nm = pm.f.b
        val adapterCreator = m00()
        val loaderBuilder = km(loaderFactory, context, id, adapterCreator).d(context, false) as gn

        val loadedListener = NativeAd.OnNativeAdLoadedListener { ad ->
            unifiedNativeAd = ad
            notifyLoaded()
        }
        // Each builder step has its own try, so a failing step is only logged and the remaining
        // steps and the load still run.
        try {
            loaderBuilder.O2(o30(loadedListener))
        } catch (exception: RemoteException) {
            com.facebook.common.a.r1("Failed to add google native ad listener", exception)
        }

        val adListener = object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                // Load failures are reported as closed, not failed.
                notifyClosed()
            }

            override fun onAdClicked() {
                recordClick()
            }
        }
        try {
            loaderBuilder.g1(ol(adListener))
        } catch (exception: RemoteException) {
            com.facebook.common.a.r1("Failed to set AdListener.", exception)
        }

        try {
            loaderBuilder.Z2(zzbhy(4, false, -1, false, 0, null, false, 0))
        } catch (exception: RemoteException) {
            com.facebook.common.a.r1("Failed to specify native ad options", exception)
        }

        // If the builder cannot produce a loader, a fallback from lp(mp()) is used so that the
        // load call below always has a target.
        val adLoader: e = try {
            e(context, loaderBuilder.b(), ul.a)
        } catch (exception: RemoteException) {
            com.facebook.common.a.k1("Failed to build AdLoader.", exception)
            e(context, lp(mp()), ul.a)
        }

        val requestBuilder = yo()
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID")
        val request = zo(requestBuilder)
        try {
            // A RemoteException here is only logged. No listener callback follows, so the caller
            // gets neither loaded nor closed.
            adLoader.c.W(adLoader.a_4.a(adLoader.b, request))
        } catch (exception: RemoteException) {
            com.facebook.common.a.k1("Failed to load ad.", exception)
        }
    }

    override fun displayAdvert(container: ViewGroup?, layoutId: Int? ) {
        if (container != null && layoutId != null) {
            container.visibility = View.VISIBLE
            val ad = unifiedNativeAd
            if (ad != null) {
                val adView = LayoutInflater.from(container.context)
                    .inflate(layoutId, null) as NativeAdView
                val actionView = adView.findViewById<TextView>(R.id.action)
                val adImpl = ad as n30

                // A null, empty or failing call-to-action hides the button and leaves
                // callToActionView unset.
                val callToAction = try {
                    adImpl.a_4.j()
                } catch (exception: RemoteException) {
                    com.facebook.common.a.k1("", exception)
                    null
                }
                if (callToAction.isNullOrEmpty()) {
                    actionView.visibility = View.INVISIBLE
                } else {
                    val actionText = try {
                        adImpl.a_4.j()
                    } catch (exception: RemoteException) {
                        com.facebook.common.a.k1("", exception)
                        null
                    }
                    actionView.text = actionText
                    adView.callToActionView = actionView
                }

                val iconView = adView.findViewById<View>(R.id.icon)
                val iconImage = iconView as ImageView
                // The icon image is only requested when adImpl.c is non-null. iconView is assigned
                // either way.
                if (adImpl.c != null) {
                    val retriever: p_2 = g.d.a.b.c(container.context)
                    val requestManager: i
                    // When j_2.h() is true, the application context is used and the fragment
                    // lookup is skipped.
                    if (!j_2.h()) {
                        Objects.requireNonNull(
                            container.context,
                            "Unable to obtain a request manager for a view without a Context"
                        )
                        val activity: Activity? = p_2.a(container.context)
                        if (activity != null) {
                            if (activity is o_2) {
                                // The map is cleared before filling and again after the walk, so
                                // it holds no views or fragments between calls.
                                retriever.k.clear()
                                p_2.c(activity.A().L(), retriever.k)
                                val contentView = activity.findViewById<View>(android.R.id.content)
                                // Walk up from the container to find the fragment hosting it
                                var hostFragment: l_2? = null
                                var current: View = container
                                // Walks up from the container and stops at the content view, at
                                // the first ancestor mapped to a fragment, or at a parent that is
                                // not a View. The nearest hosting fragment wins.
                                while (current != contentView) {
                                    hostFragment = retriever.k.getOrDefault(current, null)
                                    if (hostFragment != null || current.parent !is View) {
                                        break
                                    }
                                    current = current.parent as View
                                }
                                retriever.k.clear()
                                if (hostFragment != null) {
                                    Objects.requireNonNull(
                                        hostFragment.j(),
                                        "You cannot start a load on a fragment before it is attached or after it is destroyed"
                                    )
                                    if (j_2.h()) {
                                        requestManager = retriever.f(hostFragment.j().applicationContext)
                                    } else {
                                        if (hostFragment.g() != null) {
                                            retriever.n.a(hostFragment.g())
                                        }
                                        val manager: FragmentManager = hostFragment.i()
                                        requestManager = retriever.k(
                                            hostFragment.j(), manager, hostFragment, hostFragment.H()
                                        )
                                    }
                                } else {
                                    // No fragment hosts the container, so the activity scope is
                                    // used.
                                    requestManager = retriever.g(activity)
                                }
                            } else {
                                retriever.l.clear()
                                retriever.b(activity.fragmentManager, retriever.l)
                                val contentView = activity.findViewById<View>(android.R.id.content)
                                // Walk up from the container to find the fragment hosting it
                                var hostFragment: Fragment? = null
                                var current: View = container
                                while (current != contentView) {
                                    hostFragment = retriever.l.getOrDefault(current, null)
                                    if (hostFragment != null || current.parent !is View) {
                                        break
                                    }
                                    current = current.parent as View
                                }
                                retriever.l.clear()
                                if (hostFragment == null) {
                                    requestManager = retriever.e(activity)
                                } else {
                                    if (hostFragment.activity == null) {
                                        // Throws rather than scoping to a fragment that has no
                                        // activity.
                                        throw IllegalArgumentException("You cannot start a load on a fragment before it is attached")
                                    }
                                    if (!j_2.h()) {
                                        if (hostFragment.activity != null) {
                                            retriever.n.a(hostFragment.activity)
                                        }
                                        val childFragmentManager = hostFragment.childFragmentManager
                                        requestManager = retriever.d(
                                            hostFragment.activity, childFragmentManager, hostFragment,
                                            hostFragment.isVisible
                                        )
                                    } else {
                                        requestManager = retriever.f(hostFragment.activity.applicationContext)
                                    }
                                }
                            }
                        } else {
                            // A context that yields no activity falls back to the application
                            // context.
                            requestManager = retriever.f(container.context.applicationContext)
                        }
                    } else {
                        requestManager = retriever.f(container.context.applicationContext)
                    }
                    val icon: m30 = adImpl.c
                    val iconDrawable: Drawable = icon.b_3
                    (h<Drawable>(requestManager.f_3, requestManager, Drawable::class.java, requestManager.g_4)
                        .A(iconDrawable)
                        .a(f.s(k_2.a_4))
                        .n(y(12), true) as h<*>).z(iconImage)
                }
                adView.iconView = iconView

                val mediaView: MediaView? = adView.findViewById<MediaView>(R.id.img)
                if (mediaView != null) {
                    // Media content and CENTER_CROP are only set when the ad has media. mediaView
                    // is null when the layout has no R.id.img.
                    if (ad.mediaContent != null) {
                        mediaView.setMediaContent(ad.mediaContent)
                        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    }
                }
                adView.mediaView = mediaView

                val titleView = adView.findViewById<View>(R.id.title)
                val headline = try {
                    adImpl.a_4.b()
                } catch (exception: RemoteException) {
                    com.facebook.common.a.k1("", exception)
                    null
                }
                (titleView as TextView).text = headline
                adView.headlineView = titleView

                val contentView = adView.findViewById<View>(R.id.content)
                val body = try {
                    adImpl.a_4.e()
                } catch (exception: RemoteException) {
                    com.facebook.common.a.k1("", exception)
                    null
                }
                (contentView as TextView).text = body
                adView.bodyView = contentView

                // Called after every asset view has been assigned, before the view is attached to
                // the container.
                adView.setNativeAd(ad)
                // Replaces any earlier ad, so the container holds one ad view.
                container.removeAllViews()
                container.addView(adView)
                recordShow()
            }
        } else {
            // Only a null container or layoutId reports failure. A missing ad shows nothing and
            // records no show.
            notifyFailed()
        }
    }
}
