package com.zentetro.proxymaster.spacevpn.bean

/**
 *  广告控制时效：
 */
data class AdvertTimeControl(val ad_loading: Int,
                             val loading_interval: Int)
