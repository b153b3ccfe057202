/*
 * Click handler that reports the server captured for one list row to a ServerSelectListener, and
 * does nothing when that listener is null.
 */
package app.server.list;

import android.view.View;

import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;

public final class CityClickListener implements View.OnClickListener {

    public final ServerSelectListener listener;
    public final CountryServeryInfo server;

    public CityClickListener(ServerSelectListener listener, CountryServeryInfo server) {
        this.listener = listener;
        this.server = server;
    }

    @Override
    public final void onClick(View view) {
        if (null != listener) {
            listener.onServerSelected(server);
        }
    }
}
