/*
 * Tests AdvertLoader and AdvertManager against the ad SDK classes, whose failLoads switches make
 * loads fail on demand. adConfig and source build Gson configs. The Events listener records every
 * callback as event:place, so tests can wait on the sequence or compare it. loadConnect feeds a
 * config to the test's own loader for ad_connect and waits for impression:ad_connect; the capped
 * case shows that this event is reported even when nothing loads. Flags such as show_count,
 * first_load_ad and black_list live in the default MMKV store and steer what loads.
 */
package com.zentetro.proxymaster.spacevpn

import ads.mopub.MoPubInterstitialAd
import android.widget.FrameLayout
import app.ads.admob.GoogleInterstitialAd
import app.ads.facebook.FacebookNativeAd
import app.ads.facebook.FacebookInterstitialAd
import app.advert.AdvertListener
import app.advert.NoOpCallback
import app.advert.manager.AdvertLoader
import app.advert.manager.AdvertManager
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.mopub.common.MoPub
import com.tencent.mmkv.MMKV
import com.zentetro.proxymaster.spacevpn.bean.AdvertDetail
import com.zentetro.proxymaster.spacevpn.bean.AdvertInformation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Records the events an advert reports, as "event:place". */
class Events : AdvertListener {
    val seen = mutableListOf<String>()
    override fun onRequest(placement: String) { seen += "request:$placement" }
    override fun onLoaded(placement: String) { seen += "loaded:$placement" }
    override fun onFailed(placement: String) { seen += "failed:$placement" }
    override fun onShown(placement: String) { seen += "shown:$placement" }
    override fun onImpression(placement: String) { seen += "impression:$placement" }
    override fun onClick(placement: String) { seen += "click:$placement" }
    override fun onClosed(placement: String) { seen += "closed:$placement" }
}

/**
 * sl lands in paging and cl in trous, and the sources, joined with commas, become the glanc list
 * of ad_connect under cav; with sl = 2 and show_count 2, loading is capped.
 */
fun adConfig(sources: String, sl: Int = 10, cl: Int = 10): AdvertInformation =
    Gson().fromJson("""{"paging":$sl,"trous":$cl,"cav":{"ad_connect":{"glanc":[$sources]}}}""", AdvertInformation::class.java)

/**
 * This builds one interstitial entry: s goes in colds and becomes that entry's source in the
 * loader, init holds the weight, laund the id s-id, and colle the value the expiry test ages past.
 */
fun source(s: String, weight: Int, colle: Int = 3000) =
    """{"colds":"$s","init":$weight,"ba":"interstitial","laund":"$s-id","colle":$colle,"conje":0,"res":0}"""

@RunWith(RobolectricTestRunner::class)
class AdvertTest : StartedApp() {
    private val kv get() = MMKV.defaultMMKV()!!
    private val loader = AdvertLoader()
    private val events = Events()

    @Before
    fun quietStart() {
        // A single admob source is set before each test, so AdvertManager has a config from the
        // start.
        AdvertManager.setAdvertInformation(adConfig(source("admob", 1)))
    }

    @After
    fun adsLoadAgain() {
        // The failLoads switches are shared, so they are reset after each test to keep one test's
        // failures out of the next.
        MobileAds.failLoads = false
        AudienceNetworkAds.failLoads = false
        MoPub.failLoads = false
    }

    private fun loadConnect(config: AdvertInformation) {
        loader.setAdverts(config, "ad_connect")
        loader.load("ad_connect", events)
        settleUntil { events.seen.contains("impression:ad_connect") }
    }

    @Test
    fun loaderTriesSourcesByWeightAndFallsBack() {
        MobileAds.failLoads = true
        // Sources sort by weight (admob 3, mopub 2, fb 1); admob fails, so mopub is the one loaded
        // and index returns to 0.
        loadConnect(adConfig(source("fb", 1) + "," + source("admob", 3) + "," + source("mopub", 2)))
        assertTrue(loader.loadedAdvert is MoPubInterstitialAd)
        assertEquals(0, loader.index)

        MoPub.failLoads = true
        AudienceNetworkAds.failLoads = true
        loader.loadedAdvert = null
        events.seen.clear()
        // Now all three fail, so nothing is kept and index is back to 0 for the next pass.
        loadConnect(adConfig(source("fb", 1) + "," + source("admob", 3) + "," + source("mopub", 2)))
        assertNull(loader.loadedAdvert)
        assertEquals(0, loader.index)
    }

    @Test
    fun anExpiredAdvertIsDroppedAndReloaded() {
        loadConnect(adConfig(source("fb", 1, colle = 60)))
        val first = loader.loadedAdvert!!
        assertTrue(first is FacebookInterstitialAd)
        assertTrue(loader.getAdvert(events) === first)
        // Backdating by 61,000 ms passes colle = 60, so getAdvert returns null and a new load
        // begins.
        first.lastShowTime -= 61_000
        assertNull(loader.getAdvert(events))
        settleUntil { loader.loadedAdvert != null }
        assertTrue(loader.loadedAdvert !== first)
    }

    @Test
    fun aNativeAdWhoseLoadFailedIsNotShown() {
        AudienceNetworkAds.failLoads = true
        val ad = FacebookNativeAd("ad_home", Gson().fromJson(source("fb", 1).replace("interstitial", "native"), AdvertDetail::class.java), events)
        ad.loadAdvert("fb-id")
        // A failed native load is reported as closed:ad_home; showing afterwards adds no view and
        // reports failed:ad_home.
        assertTrue(settleUntil { events.seen.contains("closed:ad_home") })
        val holder = FrameLayout(RuntimeEnvironment.getApplication())
        ad.showNativeAdvert(holder, R.layout.advert_home_facebook)
        settleUntil(300) { false }
        assertEquals(0, holder.childCount)
        assertTrue(events.seen.contains("failed:ad_home"))
    }

    @Test
    fun adMobIsLeftOutOnTheFirstDayUntilAllowed() {
        kv.encode("first_day_ad", 0)
        kv.encode("first_load_ad", true)
        // With first_day_ad 0 and first_load_ad true, admob is dropped from the list despite its
        // higher weight.
        loader.setAdverts(adConfig(source("admob", 3) + "," + source("fb", 1)), "ad_connect")
        assertEquals(listOf("fb"), loader.adverts.map { it.source })
        kv.encode("first_load_ad", false)
        loader.setAdverts(adConfig(source("admob", 3) + "," + source("fb", 1)), "ad_connect")
        // Once first_load_ad is false, admob comes back, first by weight 3 over fb's 1.
        assertEquals(listOf("admob", "fb"), loader.adverts.map { it.source })
    }

    @Test
    fun capsAndBlackListStopLoading() {
        AdvertManager.setAdvertInformation(adConfig(source("admob", 1), sl = 2))
        kv.encode("show_count", 2)
        AdvertManager.load("ad_connect", events)
        settleUntil(300) { false }
        // At the cap, the only event is the end marker and nothing is loaded.
        assertEquals(listOf("impression:ad_connect"), events.seen)
        assertNull(AdvertManager.connectLoader.loadedAdvert)

        kv.encode("show_count", 0)
        kv.encode("advert_info", null as String?)
        // Clearing both the stored and the cached config leaves the default limit of 30;
        // black_list then makes it 0 and limited.
        AdvertManager.advertInformation = null
        assertFalse(AdvertManager.isLimited())
        assertEquals(30, AdvertManager.showLimit)
        kv.encode("black_list", true)
        AdvertManager.advertInformation = null
        assertTrue(AdvertManager.isLimited())
        assertEquals(0, AdvertManager.showLimit)
    }

    @Test
    fun showsAndClicksAreCountedAndReported() {
        Backend.reset()
        loadConnect(adConfig(source("admob", 1)))
        val ad = loader.loadedAdvert as GoogleInterstitialAd
        kv.encode("show_count", 4)
        ad.recordShow()
        ad.recordClick()
        // recordShow adds one to the total (4 to 5) and to the ad_connect count, and recordClick
        // counts clicks the same way.
        assertEquals(5, kv.decodeInt("show_count"))
        assertEquals(1, kv.decodeInt("connect_show_count"))
        assertEquals(1, kv.decodeInt("click_count"))
        assertEquals(1, kv.decodeInt("connect_click_count"))
        assertTrue(events.seen.containsAll(listOf("shown:ad_connect", "click:ad_connect")))
        assertTrue(settleUntil { Backend.received().let { it.contains("adzzev2") && it.contains("adzzev1") } })
    }
}
