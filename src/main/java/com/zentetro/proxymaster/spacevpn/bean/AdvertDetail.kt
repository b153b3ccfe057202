/*
 * Holds one ad entry that Gson fills, each property from the JSON key in its @SerializedName.
 */
package com.zentetro.proxymaster.spacevpn.bean

import com.google.gson.annotations.SerializedName

/**
 * The annotation strings, not the property names, decide which JSON keys are read.
 */
data class AdvertDetail(@SerializedName("colds") var source: String,
                        @SerializedName("init") var weight: Int,
                        @SerializedName("ba") var format: String,
                        @SerializedName("laund") var id: String,
                        @SerializedName("colle") var cacheSeconds: Int,
                        @SerializedName("conje") var cl: Int,
                        @SerializedName("res") var t: Int)
