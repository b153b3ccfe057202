/*
 * Holds a list of server entries with an update block. Every type is Serializable, so the whole
 * response can travel as one object.
 */
package com.zentetro.proxymaster.spacevpn.bean

import java.io.Serializable

data class ServeryInfo(
    var aktualizace: Aktualizace,
    var servery: List<Servery>
) : Serializable, BaseInfo() {
    data class Servery(
        var rezim: String,
        var ip: String,
        var p: Int,
        var uzi: String,
        var heslo: String,
        var m: String,
        var mesto: String,
        var zeme: String
    ) : Serializable

    class Aktualizace : Serializable {

    }
}
