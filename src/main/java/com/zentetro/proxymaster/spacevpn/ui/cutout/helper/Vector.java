/*
 * PointF that can be scaled in place to unit length; for example, (3, 4) has length 5 and becomes
 * (0.6, 0.8).
 */
package com.zentetro.proxymaster.spacevpn.ui.cutout.helper;

import android.graphics.PointF;

/**
 * 代表一个矢量值的对象
 */
public final class Vector extends PointF {
    public final void normalize() {
        float length = (float) Math.sqrt(this.x * this.x + this.y * this.y);
        this.x /= length;
        this.y /= length;
    }
}
