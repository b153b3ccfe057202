/*
 * Carries City's and Country's fields in one flat Serializable record, plus a free flag.
 */
package com.zentetro.proxymaster.spacevpn.bean

import java.io.Serializable

data class CountryServeryInfo(var mi:Int, var fa: String, var `do`: List<String>, var jmeno: String, var kod: String, var free: Boolean) :
    Serializable
