/*
 * Pairs a ct string with a list of AdvertDetailEvent records, and implements Event.
 */
package com.zentetro.proxymaster.spacevpn.bean

data class AdvertEvent(var ct: String,
                       var detail: List<AdvertDetailEvent>) : Event
