/*
 * Callback that receives the CountryServeryInfo of a tapped server row.
 */
package app.server.list;

import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;

public interface ServerSelectListener {
    void onServerSelected(CountryServeryInfo server);
}
