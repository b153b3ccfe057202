package com.zentetro.proxymaster.spacevpn.bean

import com.google.gson.annotations.SerializedName

/**
 * content stays null when the "cav" key is absent, so callers must check it.
 */
data class AdvertInformation(@SerializedName("paging") var showLimit: Int,
                             @SerializedName("trous") var clickLimit: Int,
                             @SerializedName("cav") var content: AdvertContent?) : BaseInfo()
