package com.zentetro.proxymaster.spacevpn.bean

import com.google.gson.annotations.SerializedName

/**
 * 这个是待展示的广告数据
 */
data class AdvertContent(@SerializedName("ad_connect") var connect: Sources?,
                         @SerializedName("ad_home") var home: Sources?,
                         @SerializedName("ad_back_home") var backHome: Sources?,
                         @SerializedName("ad_start") var start: Sources?,
                         @SerializedName("ad_result") var result: Sources?,
                         @SerializedName("camera_banner") var cameraBanner: Sources?,
                         @SerializedName("camera_ad") var cameraAd: Sources?)
