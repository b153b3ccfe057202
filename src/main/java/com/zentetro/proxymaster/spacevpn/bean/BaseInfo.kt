package com.zentetro.proxymaster.spacevpn.bean

/**
 * The message and code of a backend answer; AppRepository.parseResult sets both on every result.
 */
open class BaseInfo {
    var msg: String? = null
    var code: Int = 0
}
