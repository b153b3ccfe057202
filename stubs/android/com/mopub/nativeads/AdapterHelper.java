// Stand-in (MoPub): makes the view of a native ad.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdapterHelper {
    private final Context context;

    public AdapterHelper(Context context, int start, int interval) {
        this.context = context;
    }

    public View getAdView(View convertView, ViewGroup parent, NativeAd nativeAd, ViewBinder binder) {
        View view = nativeAd.renderer.render(context, parent, nativeAd);
        nativeAd.shown(view);
        return view;
    }
}
