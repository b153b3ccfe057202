/*
 * Holds one VPN server entry: name, host, port, credentials and a ping that stays 0 until set.
 * toString prints every field.
 */
package de.blinkt.openvpn.data

data class VpnConfigInfo(
        var mName: String,
        var mServerName: String,
        var mServerPort: String,
        var mPassword: String,
        var mUsername: String,
        var ping: Float = 0f
) {
    override fun toString(): String {
        return "VpnConfigInfo(mName='$mName', mServerName='$mServerName', mServerPort='$mServerPort', mPassword='$mPassword', mUsername='$mUsername', ping=$ping)"
    }
}
