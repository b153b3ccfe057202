/*
 * Holds one ad detail record; @JvmOverloads lets Java callers omit ts, which then takes the
 * current epoch milliseconds.
 */
package com.zentetro.proxymaster.spacevpn.bean

data class AdvertDetailEvent @JvmOverloads constructor(var azz: String,
                             var aff: String,
                             var cnt: Int,
                             var total_cnt: Int,
                             var ts: Long = System.currentTimeMillis())
