package com.zentetro.proxymaster.spacevpn.bean

import com.zentetro.proxymaster.spacevpn.SpaceApp

/**
 * The default pkg reads SpaceApp.appContext at construction, so that context must already be set.
 */
data class AppVersion(var pkg: String = SpaceApp.appContext.packageName,
                      var pkgVer: String = "1.2.6")
