package app.choose;

import android.widget.TextView;

import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;
import com.zentetro.proxymaster.spacevpn.ui.choose.ChooseServerActivity;

import app.server.list.CityServerAdapter;

import java.util.ArrayList;

import l.r.s_2;
import o.p.b.g_2;

public final class ServerListObserver<T> implements s_2<ArrayList<CountryServeryInfo>> {
    public final ChooseServerActivity activity;

    public ServerListObserver(ChooseServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(ArrayList<CountryServeryInfo> it) {
        // replace the adapter's contents with the loaded servers
        CityServerAdapter adapter = this.activity.serverAdapter;
        adapter.serverList.clear();
        adapter.serverList.addAll(it);
        // The whole list changed, so every row is redrawn.
        adapter.notifyDataSetChanged();
        // On an empty list the loading view stays visible. 8 is View.GONE, and nothing here shows
        // the view again.
        if (it.size() > 0) {
            TextView textView = this.activity.loadingText;
            if (textView != null) {
                textView.setVisibility(8);
            } else {
                g_2.k("loading");
                throw null;
            }
        }
    }
}
