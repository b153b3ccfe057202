/*
 * Serializable data class extending BaseInfo, holding one Boolean, one Int and three String
 * fields.
 */
package com.zentetro.proxymaster.spacevpn.bean

import java.io.Serializable

data class UpdateInfo(
    var nove: Boolean,
    var cesta: Int,
    var nazev: String,
    var info: String,
    var verze: String,
) : BaseInfo(), Serializable
