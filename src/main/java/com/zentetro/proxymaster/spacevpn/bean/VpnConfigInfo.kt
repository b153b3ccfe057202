/*
 * Holds one VPN server's name, address, port and credentials as strings, plus a ping that defaults
 * to 0, with a toString that prints all six fields.
 */
package com.zentetro.proxymaster.spacevpn.bean

data class VpnConfigInfo(
    var mName: String,
    var mServerName: String,
    var mServerPort: String,
    var mPassword: String,
    var mUsername: String,
    var ping: Float = 0F
) {
    override fun toString(): String {
        return "VpnConfigInfo(mName='$mName', mServerName='$mServerName', mServerPort='$mServerPort', mPassword='$mPassword', mUsername='$mUsername', ping=$ping)"
    }
}
