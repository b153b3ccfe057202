/*
 * Gson fills ads from the JSON key "glanc". It may be null when that key is missing.
 */
package com.zentetro.proxymaster.spacevpn.bean

import com.google.gson.annotations.SerializedName

data class Sources(
    @SerializedName("glanc")
    var ads: List<AdvertDetail>?
)
