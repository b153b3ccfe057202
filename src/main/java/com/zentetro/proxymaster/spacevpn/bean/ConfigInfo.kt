/*
 * Holds three settings, each nullable, so callers must handle missing values.
 */
package com.zentetro.proxymaster.spacevpn.bean

data class ConfigInfo(
    val first_day_ad: Int?,
    val ad_time_control: String?,
    val rating_popup: Int?
) : BaseInfo()
