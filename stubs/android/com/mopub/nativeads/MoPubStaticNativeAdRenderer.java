// Stand-in (MoPub): renders a native ad into the layout of its ViewBinder.
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder binder;

    public MoPubStaticNativeAdRenderer(ViewBinder binder) {
        this.binder = binder;
    }

    View render(Context context, ViewGroup parent, NativeAd ad) {
        View view = LayoutInflater.from(context).inflate(binder.layoutId, parent, false);
        setText(view, binder.titleId, ad.title);
        setText(view, binder.textId, ad.text);
        setText(view, binder.callToActionId, ad.callToAction);
        return view;
    }

    private static void setText(View view, int id, String text) {
        View found = id == 0 ? null : view.findViewById(id);
        if (found instanceof TextView) ((TextView) found).setText(text);
    }
}
