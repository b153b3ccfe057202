package app.choose;

import android.view.View;

import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;
import com.zentetro.proxymaster.spacevpn.ui.choose.ChooseServerActivity;

import app.server.list.CityServerAdapter;

import java.util.ArrayList;

import androidx.lifecycle.Observer;

public final class ServerListObserver implements Observer<ArrayList<CountryServeryInfo>> {
    public final ChooseServerActivity activity;

    public ServerListObserver(ChooseServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(ArrayList<CountryServeryInfo> it) {
        // replace the adapter's contents with the loaded servers
        CityServerAdapter adapter = this.activity.serverAdapter;
        adapter.servers.clear();
        adapter.servers.addAll(it);
        // The whole list changed, so every row is redrawn.
        adapter.notifyDataSetChanged();
        // On an empty list the loading view stays visible, and nothing here shows the view again.
        if (it.size() > 0) {
            activity.getLoadingText().setVisibility(View.GONE);
        }
    }
}
