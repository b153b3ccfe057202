package com.zentetro.proxymaster.spacevpn

import g.e.b.c.a.x.b
import g.e.b.c.a.x.c

/**
 * Completion is ignored, and nothing waits on what this callback reports.
 */
object EmptyAdapterInitListener : c {
    override fun a(p0: b) {
    }
}
