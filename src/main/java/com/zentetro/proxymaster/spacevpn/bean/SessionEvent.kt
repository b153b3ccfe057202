/*
 * Event whose ct defaults to "open", for use as a SessionInfo payload.
 */
package com.zentetro.proxymaster.spacevpn.bean

data class SessionEvent(
    var ct: String = "open"
) : Event
