/*
 * Holds a country ISO code and name with a location Area made of two Float values.
 */
package com.zentetro.proxymaster.spacevpn.bean

import java.io.Serializable

data class IpInfo(var isoCode: String, var countryName: String, var location:Area) :
    BaseInfo(), Serializable {
    data class Area(var lan:Float, var lon:Float) : Serializable
}
