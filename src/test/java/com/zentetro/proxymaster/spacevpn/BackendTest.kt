/*
 * Checks what SpaceApp and AppRepository fetch and send at start-up against the Backend helper,
 * which answers by request path and records what it receives. Results land in the default MMKV
 * store and in FirebaseAnalytics user properties, and tests read them back after settleUntil lets
 * start-up work run. repository() makes a fresh AppRepository bound to the app for direct calls.
 * The last test swaps SpaceApp.retrofit for a client whose every call throws IOException.
 */
package com.zentetro.proxymaster.spacevpn

import app.advert.manager.AdvertManager
import app.connect.AppRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.tencent.mmkv.MMKV
import com.zentetro.proxymaster.spacevpn.bean.AdvertEvent
import com.zentetro.proxymaster.spacevpn.bean.IpInfo
import com.zentetro.proxymaster.spacevpn.bean.SessionInfo
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class BackendTest : StartedApp() {
    private val app = RuntimeEnvironment.getApplication() as SpaceApp
    private val kv get() = MMKV.defaultMMKV()!!
    private fun repository() = AppRepository().apply { initService(app) }

    @Test
    fun startStoresLocationAdsAndSettingsAndSendsTheOpenEvent() {
        // Start-up is done once both the advert config and ad_loading are stored; the checks below
        // read the values produced by Backend's default answers.
        assertTrue(settleUntil(15000) { kv.decodeString("advert_info") != null && kv.decodeInt("ad_loading", 0) != 0 })
        assertEquals("US", kv.decodeString("ip_info")!!.let { com.google.gson.Gson().fromJson(it, IpInfo::class.java).isoCode })
        assertFalse(kv.decodeBool("black_list", true))
        assertEquals(20, AdvertManager.showLimit)
        assertEquals(5, kv.decodeInt("ad_loading"))
        assertEquals(3, kv.decodeInt("loading_interval"))
        assertEquals(1, kv.decodeInt("first_day_ad", 0))
        assertEquals(1, kv.decodeInt("rating_popup", 0))
        assertTrue(settleUntil { Backend.received().contains("\"host\":\"collector-two.example\",\"path\":\"/m1/ct1\"") })
        // The ct field is matched with escaped quotes because it sits inside a JSON string in the
        // received body.
        assertTrue(Backend.received().contains("\\\"ct\\\":\\\"open\\\""))
    }

    @Test
    fun locationSendsUserIpOnce() {
        // first_up_ip turning false marks the one-time send of the user_ip property.
        assertTrue(settleUntil(15000) { !kv.decodeBool("first_up_ip", true) })
        val properties = FirebaseAnalytics.getInstance(app).userProperties
        assertEquals("US", properties["user_ip"])
        properties.remove("user_ip")
        // A second lookup after the property is removed still returns US but doesn't set user_ip
        // again.
        assertEquals("US", runBlocking { repository().getIpInfo(app.packageName) }!!.isoCode)
        assertNull(properties["user_ip"])
        assertTrue(Backend.received().contains("\\\"balicek\\\":\\\"${app.packageName}\\\""))
    }

    @Test
    fun settingsStoreAtLeastOneAndOnlyForCode200() {
        val ip = IpInfo("US", "United States", IpInfo.Area(0f, 0f))
        // ad_loading 0 and loading_interval -5 are each stored as 1, while first_day_ad 0 is kept
        // as it is.
        Backend.answer("/l1/nv/nastaveni/", """{"code":200,"payload":{"first_day_ad":0,"ad_time_control":"{\"ad_loading\":0,\"loading_interval\":-5}","rating_popup":2}}""")
        runBlocking { app.getConfig(repository(), ip) }
        assertEquals(1, kv.decodeInt("ad_loading"))
        assertEquals(1, kv.decodeInt("loading_interval"))
        assertEquals(0, kv.decodeInt("first_day_ad", 9))
        // With code 500, nothing from this payload is stored, so ad_loading stays 1 and
        // rating_popup stays 2.
        Backend.answer("/l1/nv/nastaveni/", """{"code":500,"payload":{"first_day_ad":1,"ad_time_control":"{\"ad_loading\":7,\"loading_interval\":7}","rating_popup":1}}""")
        runBlocking { app.getConfig(repository(), ip) }
        assertEquals(1, kv.decodeInt("ad_loading"))
        assertEquals(2, kv.decodeInt("rating_popup"))
    }

    @Test
    fun parseResultFollowsTheAnswerCode() = runBlocking {
        val repo = repository()
        val payload = """{"isoCode":"JP","countryName":"Japan","location":{"lan":1.0,"lon":2.0}}"""
        // The answer is an array of payload, message and code; for 200 the result carries msg and
        // code.
        val ok = repo.parseResult("[$payload,\"fine\",200]", IpInfo::class.java)!!
        assertEquals("fine", ok.msg)
        assertEquals(200, ok.code)
        // 200022 still returns a result but also broadcasts com.space.area.RestrictArea.
        assertNotNull(repo.parseResult("[$payload,\"area\",200022]", IpInfo::class.java))
        assertTrue(shadowOf(app).broadcastIntents.any { it.action == "com.space.area.RestrictArea" })
        // 200023 returns null and sets black_list; another code, such as 500, also returns null.
        assertNull(repo.parseResult("[$payload,\"black\",200023]", IpInfo::class.java))
        assertTrue(kv.decodeBool("black_list", false))
        assertNull(repo.parseResult("[$payload,\"error\",500]", IpInfo::class.java))
    }

    @Test
    fun eventsSentOfflineAreDroppedWithoutACrash() {
        val posts = AtomicInteger()
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(crashes) { crashes += e } }
        try {
            SpaceApp.retrofit = Retrofit.Builder().baseUrl("https://backend.example").addConverterFactory(GsonConverterFactory.create())
                .client(OkHttpClient.Builder().addInterceptor { posts.incrementAndGet(); throw IOException("offline") }.build()).build()
            repository().sendSessionInfo()
            repository().sendAdSessionInfo(SessionInfo(AdvertEvent("adzzev2", emptyList())))
            // The two sends make four attempts between them.
            assertTrue(settleUntil { posts.get() == 4 })
            // This gives any crash from a failed send 500 ms to reach the default handler.
            settleUntil(500) { synchronized(crashes) { crashes.isNotEmpty() } }
            assertEquals(emptyList<Throwable>(), synchronized(crashes) { crashes.toList() })
        } finally {
            // The original handler is restored even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }
}
