/*
 * Groups two nullable CountryInfo lists; each entry pairs one Country with a mutable list of City.
 */
package com.zentetro.proxymaster.spacevpn.bean

import java.io.Serializable

data class CountryServerInfo(
    var m1: List<CountryInfo>?,
    var m2: List<CountryInfo>?
) : BaseInfo(), Serializable {

    /**
     * Nested classes implement Serializable so the outer object can be serialized whole.
     */
    data class CountryInfo(var mesto:MutableList<City>, var ktr: Country): Serializable {

        data class City(var mi: Int, var fa: String, var `do`: MutableList<String>):Serializable

        data class Country(var jmeno: String, var kod: String):Serializable

    }
}
