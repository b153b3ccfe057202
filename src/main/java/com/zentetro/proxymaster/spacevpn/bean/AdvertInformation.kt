package com.zentetro.proxymaster.spacevpn.bean

import com.google.gson.annotations.SerializedName

/**
 * c stays null when the "cav" key is absent, so callers must check it.
 */
data class AdvertInformation(@SerializedName("paging") var sl: Int,
                             @SerializedName("trous") var cl: Int,
                             @SerializedName("cav") var c: AdvertContent?) : BaseInfo()
