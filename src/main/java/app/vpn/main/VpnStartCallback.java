/*
 * Receives the fetched config text and starts the tunnel through the activity's OpenVPN API
 * service. The info object, serialized with Gson, is passed as the second argument.
 */
package app.vpn.main;

import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo;
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity;

import de.blinkt.openvpn.api.IOpenVPNAPIService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VpnStartCallback extends Lambda<Unit> implements Function1<String, Unit> {
    public final MainActivity activity;
    public final VpnConfigInfo info;

    public VpnStartCallback(MainActivity activity, VpnConfigInfo info) {
        super(1);
        this.activity = activity;
        this.info = info;
    }

    @Override
    public Unit invoke(String config) {
        start(config);
        return Unit.INSTANCE;
    }

    public final void start(String config) {
        IOpenVPNAPIService vpnService = this.activity.vpnService;
        // vpnService is read when the callback runs, not when it is built. If the service is not
        // bound by then, nothing starts and no error is raised.
        if (vpnService != null) {
            vpnService.startVPN(config, new com.google.gson.Gson().toJson(this.info));
        }
    }
}
