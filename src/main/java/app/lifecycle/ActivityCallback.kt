/*
 * Tracks which activities exist and which are visible, using the application's activity lifecycle
 * callbacks. The pre, plain and post forms of each callback all lead to the same helpers, and the
 * set membership checks make repeat calls do nothing. When the last visible activity stops, a
 * coroutine waits a stored interval, then finishes splash and ad screens and sets a flag so the
 * next started activity opens SplashActivity. Other code can look up a live splash or main
 * activity, as an AdvertConfig, by placement name. Screen density is also rescaled before each
 * activity is created.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import com.facebook.ads.AudienceNetworkActivity
import com.zentetro.proxymaster.spacevpn.ui.SplashActivity
import com.zentetro.proxymaster.spacevpn.ui.cutout.CutoutMenuActivity
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity
import com.google.android.gms.ads.AdActivity
import com.mopub.mobileads.MoPubFullscreenActivity
import com.tencent.mmkv.MMKV
import app.base.AdvertConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ActivityCallback(private val context: Context)
    : Application.ActivityLifecycleCallbacks {

    /**
     * Shared state: each set is guarded by synchronizing on that set, and splashShown is written
     * under the createdActivities lock or the startedActivities lock.
     */
    companion object {
        var splashShown = false
        val createdActivities = HashSet<Activity>()
        val startedActivities = HashSet<Activity>()

        @JvmStatic
        fun findActivityForPlace(place: String): AdvertConfig? {
            try {
                synchronized(createdActivities) {
                    return when (place) {
                        "ad_start" -> {
                            HashSet(createdActivities).find { it is SplashActivity } as AdvertConfig?
                        }
                        "camera_ad",
                        "ad_back_home",
                        "ad_connect" -> {
                            HashSet(createdActivities).find { it is MainActivity } as AdvertConfig?
                        }
                        else -> null
                    }
                }
            } catch (e: Exception) {

            }
            return null
        }
    }

    /**
     * Set when the background delay runs out with nothing visible; the next start reads it and
     * clears it.
     */
    private var launchSplashOnStart = false
    /**
     * Pending background timer; any start cancels it, and a new background entry replaces it.
     */
    private var backgroundJob: Job? = null
    /**
     * The contains check means only the first of the pre, plain and post stop callbacks for an
     * activity has any effect.
     */
    private fun handleActivityStopped(activity: Activity) {
        synchronized(startedActivities) {
            if (startedActivities.contains(activity)) {
                startedActivities.remove(activity)
                if (startedActivities.isEmpty()) {
                    // While CutoutMenuActivity is awaiting a result, going to the background
                    // starts no timer and sends no broadcast.
                    if (!CutoutMenuActivity.awaitingResult) {
                        backgroundJob?.cancel()
                        // After the configured time in background, close splash/ad screens and show the splash again on return
                        backgroundJob = GlobalScope.launch(Dispatchers.IO) {
                            // The delay is the seconds stored under "loading_interval", or 3 if
                            // that is missing or MMKV is unavailable; a stored 5 gives 5000 ms.
                            delay((MMKV.defaultMMKV()?.decodeInt("loading_interval", 3) ?: 3) * 1000L)
                            // A return that came as the delay ended keeps the app as it is.
                            synchronized(startedActivities) {
                                if (startedActivities.isNotEmpty()) return@launch
                                launchSplashOnStart = true
                            }

                            synchronized(createdActivities) {
                                // The loop runs over a copy, so removals made by
                                // unregisterActivity cannot change the set during iteration.
                                HashSet(createdActivities).forEach {
                                    if (it is SplashActivity ||
                                            it is AdActivity ||
                                            it is AudienceNetworkActivity ||
                                            it is MoPubFullscreenActivity) {
                                        it.finish()
                                    }
                                }
                            }
                        }
                        // Sent right away when the app goes to the background, before the delay
                        // ends.
                        context.sendBroadcast(Intent("com.space.activity.background"))
                    }
                }
            }
        }

    }

    /**
     * Called from all three create callbacks; the contains check makes the repeats harmless. Only
     * a SplashActivity sets splashShown.
     */
    private fun registerActivity(activity: Activity) {
        synchronized(createdActivities) {

            if (!createdActivities.contains(activity)) {
                createdActivities.add(activity)
            }
            if (activity !is AdActivity &&
                    activity !is AudienceNetworkActivity &&
                    activity is SplashActivity) {
                splashShown = true
            }
        }
    }

    /**
     * Called from all three destroy callbacks. Destroying any SplashActivity clears splashShown.
     */
    private fun unregisterActivity(activity: Activity) {
        synchronized(createdActivities) {
            if (createdActivities.contains(activity)) {
                createdActivities.remove(activity)
            }
            if (activity !is AdActivity &&
                    activity !is AudienceNetworkActivity &&
                    activity is SplashActivity) {
                splashShown = false
            }
        }
    }

    /**
     * Only the first start callback for an activity counts. A start cancels the timer, so coming
     * back within the interval keeps the current screens. If the timer has already run, the
     * starting activity opens SplashActivity on top of itself.
     */
    private fun handleActivityStarted(activity: Activity) {
        synchronized(startedActivities) {
            if (!startedActivities.contains(activity)) {
                startedActivities.add(activity)
                backgroundJob?.cancel()
                if (launchSplashOnStart) {
                    splashShown = true
                    activity.startActivity(Intent(activity, SplashActivity::class.java))
                }
                launchSplashOnStart = false
            }
        }
    }

    /**
     * Pre and post callbacks exist from API 29; older devices get only the plain ones, so every
     * form calls the same helper.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        registerActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        unregisterActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
        registerActivity(activity)
    }

    override fun onActivityPostDestroyed(activity: Activity) {
        unregisterActivity(activity)
    }

    override fun onActivityPostStarted(activity: Activity) {
        handleActivityStarted(activity)
    }

    override fun onActivityPostStopped(activity: Activity) {
        handleActivityStopped(activity)
    }

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        registerActivity(activity)

        // Scale the density so that the screen height always measures 740 dp
        val metrics = activity.resources.displayMetrics
        val heightPixels = metrics.heightPixels
        val designedHeightDp = 740f
        // For example, a height of 2220 px gives a density of 3.0 and densityDpi 160 × 3 = 480.
        // These metrics belong to the activity's resources.
        metrics.density = heightPixels / designedHeightDp
        metrics.scaledDensity = heightPixels / designedHeightDp
        metrics.densityDpi = (DisplayMetrics.DENSITY_DEFAULT * heightPixels / designedHeightDp).toInt()
    }

    override fun onActivityPreDestroyed(activity: Activity) {
        unregisterActivity(activity)
    }

    override fun onActivityPreStarted(activity: Activity) {
        handleActivityStarted(activity)
    }

    override fun onActivityPreStopped(activity: Activity) {
        handleActivityStopped(activity)
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStarted(activity: Activity) {
        handleActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        handleActivityStopped(activity)
    }

}
