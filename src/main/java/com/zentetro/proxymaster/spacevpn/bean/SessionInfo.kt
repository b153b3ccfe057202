/*
 * Wraps one event with a new PhoneInfo, the current time in milliseconds and an AppVersion.
 */
package com.zentetro.proxymaster.spacevpn.bean

data class SessionInfo<E : Event> @JvmOverloads constructor(
    var ev: E,
    var ds: PhoneInfo = PhoneInfo(),
    var cts: Long = System.currentTimeMillis(),
    var an: AppVersion = AppVersion()
)
