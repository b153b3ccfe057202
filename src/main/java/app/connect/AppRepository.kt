/*
 * Wraps the calls made through getSpaceService() from SpaceServiceBase and turns their raw string
 * responses into bean objects. Each fetch method turns a thrown call into null and then hands the
 * text to parseResult. parseResult reads a three-element JSON array holding the payload, the
 * message and the status code. It also reacts to two special codes by sending a broadcast or by
 * setting the "black_list" MMKV flag, so those side effects happen only on this shared path. The
 * two event senders launch on GlobalScope and return before their requests finish.
 */
package app.connect

import android.content.Intent
import app.base.SpaceServiceBase
import app.codec.AlphabetCodec
import com.zentetro.proxymaster.spacevpn.SpaceApp
import com.zentetro.proxymaster.spacevpn.bean.AdvertEvent
import com.zentetro.proxymaster.spacevpn.bean.AdvertInformation
import com.zentetro.proxymaster.spacevpn.bean.BaseInfo
import com.zentetro.proxymaster.spacevpn.bean.CommonRequestParams
import com.zentetro.proxymaster.spacevpn.bean.ConfigInfo
import com.zentetro.proxymaster.spacevpn.bean.CountryServerInfo
import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo
import com.zentetro.proxymaster.spacevpn.bean.IpInfo
import com.zentetro.proxymaster.spacevpn.bean.ServeryInfo
import com.zentetro.proxymaster.spacevpn.bean.SessionEvent
import com.zentetro.proxymaster.spacevpn.bean.SessionInfo
import com.zentetro.proxymaster.spacevpn.bean.UpdateInfo
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

class AppRepository : SpaceServiceBase() {
    /**
     * 获取服务器
     * @param country String
     * @param packageName String
     */
    suspend fun getChoiceServerList(country: String, packageName: String, cityCode: Int): ServeryInfo? {
        // An exception from the service call returns null before parseResult runs, so callers get
        // the same null for a failed call as for a rejected status code.
        val srcResult = try {
            getSpaceService().getSelection(
                country,
                packageName,
                "1.2.6",
                cityCode,
                "O"
            )
        } catch (e: Exception) {
            return null
        }
        return parseResult(srcResult, ServeryInfo::class.java)
    }

    /**
     * 获取配置
     */
    suspend fun getConfig(country: String): ConfigInfo? {
        val srcResult = try {
            getSpaceService().getSettings(
                country,
                SpaceApp.appContext.packageName,
                "1.2.6"
            )
        } catch (e: Exception) {
            return null
        }
        return parseResult(srcResult, ConfigInfo::class.java)
    }

    /**
     * 获取ip信息
     */
    suspend fun getIpInfo(packageName: String): IpInfo? {
        // zeme is sent empty here; only balicek and verze carry values.
        val requestParams = CommonRequestParams(
            zeme = "",
            balicek = packageName,
            verze = "1.2.6")

        val srcResult = try {
            getSpaceService().postLocation(
                RequestBody.create(
                    MediaType.parse("application/json"),
                    with(AlphabetCodec) {
                        Gson().toJson(requestParams)
                            .encodeBase64()
                            .substitute(sourceAlphabet, targetAlphabet)
                            .encodeBase64()
                    }
                )
            )
        } catch (e: Exception) {
            return null
        }
        val ipInfo = parseResult(srcResult, IpInfo::class.java)

        // "first_up_ip" defaults to true, so the Firebase user property "user_ip" is set on the
        // first response with a non-empty isoCode, and the flag is then stored as false. If
        // defaultMMKV() is null, the ?: true still lets the check pass but the flag is never
        // written, so the property is set again on later calls.
        if ((MMKV.defaultMMKV()?.decodeBool("first_up_ip", true) ?: true) &&
            !ipInfo?.isoCode.isNullOrEmpty()) {
            SpaceApp.requireFirebaseAnalytics().setUserProperty("user_ip", ipInfo?.isoCode)
            MMKV.defaultMMKV()?.encode("first_up_ip",false)
        }

        return ipInfo
    }

    /**
     * 获取服务器列表
     * @param packageName String
     */
    suspend fun getServerList(info: IpInfo?, packageName: String): ArrayList<CountryServeryInfo> {
        // Unlike the other fetches, a failed call here continues with an empty string.
        // JSONArray("") throws inside parseResult, which gives null, so the caller receives an
        // empty list rather than null.
        val srcResult = try {
            getSpaceService().getServerList(
                info?.isoCode?: "",
                packageName,
                "1.2.6"
            )
        } catch (e: Exception) {
            ""
        }

        val countryServerInfo = parseResult(srcResult, CountryServerInfo::class.java)

        // Flattens the nested response: each m1 entry adds one CountryServeryInfo per element of
        // its mesto list. Each item takes mi, fa and do from the city, jmeno and kod from ktr.ktr,
        // and true as its last argument. For example, two entries with three and one cities give a
        // list of four.
        return ArrayList<CountryServeryInfo>().apply {
            countryServerInfo?.m1?.forEach { ktr ->
                ktr.mesto.forEach { city ->
                    add(
                        CountryServeryInfo(
                            city.mi,
                            city.fa,
                            city.`do`,
                            ktr.ktr.jmeno,
                            ktr.ktr.kod,
                            true
                        )
                    )
                }
            }
        }
    }

    /**
     * 获取智能连接
     * @param country String
     * @param packageName String
     */
    suspend fun getSmartServerList(country: String, packageName: String): ServeryInfo? {
        val srcResult = try {
            getSpaceService().getSmartConfig(
                country,
                packageName,
                "1.2.6",
                "O"
            )
        } catch (e: Exception) {
            return null
        }
        return parseResult(srcResult, ServeryInfo::class.java)
    }


    /**
     * Expects srcResult to be a JSON array with the payload object at index 0, the message string
     * at index 1 and the integer code at index 2. Gson deserializes the payload into clazz, and
     * msg and code are then copied onto the result.
     */
    suspend fun <B : BaseInfo> parseResult(
        srcResult: String,
        clazz: Class<B>
    ): B? = try {
        withContext(Dispatchers.IO) {
            try {
                val response = JSONArray(srcResult)
                val code = response[2] as Int
                // Code 200022 sends the RestrictArea broadcast without returning, so its payload
                // is still parsed and returned. Code 200023 sets "black_list" to true and returns
                // null, and any other code except 200 also returns null. Only 200 and 200022
                // produce an object.
                if (code == 200022) {
                    SpaceApp.appContext.sendBroadcast(Intent("com.space.area.RestrictArea"))
                } else {
                    if (code == 200023) {
                        MMKV.defaultMMKV()?.encode("black_list",true)
                        return@withContext null
                    }

                    if (code != 200) {
                        return@withContext null
                    }
                }
                val msg = response[1] as String
                val result =
                    Gson().fromJson((response[0] as JSONObject).toString(), clazz)
                result.apply {
                    this.msg = msg
                    this.code = code
                }
            } catch (e: Exception) {
                // Any parsing error, such as invalid JSON, a missing index or an element of the
                // wrong type, is printed and mapped to null.
                e.printStackTrace()
                null
            }
        } as B?
    } catch (e: Exception) {
        // This outer catch turns any Exception raised around withContext into null, so parseResult
        // returns null instead of throwing.
        e.printStackTrace()
        null
    }

    /**
     *
     * @param sessionInfo SessionInfo<AdvertEvent>
     */
    fun sendAdSessionInfo(sessionInfo: SessionInfo<AdvertEvent>) {
        // The launch is fire-and-forget, so the caller gets no result and the request is not tied
        // to any lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                Gson().toJson(sessionInfo)
            )
            // The backup endpoint is tried first and the primary is used only when that call
            // throws. When both fail (offline), the event is dropped.
            try {
                getSpaceService().postEventBackup(body)
            } catch (e: Exception) {
                runCatching { getSpaceService().postEventPrimary(body) }
            }
        }
    }

    fun sendSessionInfo() {
        // Works like sendAdSessionInfo, but the body is a new SessionInfo wrapping a default
        // SessionEvent. The backup endpoint is tried first, and a failure of both calls is
        // discarded.
        GlobalScope.launch(Dispatchers.IO) {
            val body = RequestBody.create(
                MediaType.parse("application/json"),
                Gson().toJson(SessionInfo(SessionEvent()))
            )
            try {
                getSpaceService().postEventBackup(body)
            } catch (e: Exception) {
                runCatching { getSpaceService().postEventPrimary(body) }
            }
        }
    }

    /**
     * 获取广告配置
     * @param country String
     * @param packageName String
     */
    suspend fun getAdvertInfo(country: String, packageName: String): AdvertInformation? {
        val srcResult = try {
            // The last two arguments of getPopAdvert are passed as null.
            getSpaceService().getPopAdvert(
                country, packageName, "1.2.6", null, null
            )
        } catch (e: Exception) {
            return null
        }
        return parseResult(srcResult, AdvertInformation::class.java)
    }

    /**
     * 检查版本
     * @param country String
     */
    suspend fun updateApp(country: String, packageName: String,): UpdateInfo? {
        // Here the service call sits inside the try, so an exception from getVersionInfo becomes
        // null; parseResult already returns null for its own failures.
        return try {
            parseResult(
                getSpaceService().getVersionInfo(
                    country,
                    packageName,
                    "1.2.6"
                ), UpdateInfo::class.java
            )
        } catch (e: Exception) {
            return null
        }
    }
}
