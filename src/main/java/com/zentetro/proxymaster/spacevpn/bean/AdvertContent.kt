package com.zentetro.proxymaster.spacevpn.bean

import com.google.gson.annotations.SerializedName

/**
 * 这个是待展示的广告数据
 */
data class AdvertContent(@SerializedName("ad_connect") var c: Sources?,
                         @SerializedName("ad_home") var h: Sources?,
                         @SerializedName("ad_back_home") var bh: Sources?,
                         @SerializedName("ad_start") var s: Sources?,
                         @SerializedName("ad_result") var r: Sources?,
                         @SerializedName("camera_banner") var cb: Sources?,
                         @SerializedName("camera_ad") var ca: Sources?)
