package com.zentetro.proxymaster.spacevpn.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these by JSON key; a missing key can leave a non-null property null.
 */
data class AdvertDetail(@SerializedName("colds") var s: String,
                        @SerializedName("init") var w: Int,
                        @SerializedName("ba") var f: String,
                        @SerializedName("laund") var i: String,
                        @SerializedName("colle") var ct: Int,
                        @SerializedName("conje") var cl: Int,
                        @SerializedName("res") var t: Int)
