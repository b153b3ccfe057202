package app.choose;

import android.widget.TextView;

import com.zentetro.proxymaster.spacevpn.ui.choose.ChooseServerActivity;

import o.k_2;
import o.p.a.l_2;
import o.p.b.g_2;
import o.p.b.h;

public final class LoadingTextUpdater extends h implements l_2<String, k_2> {
    public final ChooseServerActivity activity;

    public LoadingTextUpdater(ChooseServerActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public k_2 b(String obj) {
        invoke(obj);
        return k_2.a;
    }

    /**
     * Shows the given text in the loading view. loadingText must be set before this runs, or this
     * ends in a NullPointerException.
     */
    public final void invoke(String it) {
        g_2.e(it, "it");
        TextView textView = this.activity.loadingText;
        if (textView != null) {
            textView.setText(it);
        } else {
            g_2.k("loading");
            throw null;
        }
    }
}
