package com.zentetro.proxymaster.spacevpn.bean

/**
 * An event sent to the collectors inside a SessionInfo.
 */
interface Event
