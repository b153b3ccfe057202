package app.vpn.main;

import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo;
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity;

import de.blinkt.openvpn.api.IOpenVPNAPIService;

import o.k_2;
import o.p.a.l_2;
import o.p.b.g_2;
import o.p.b.h;

public final class VpnStartCallback extends h implements l_2<String, k_2> {
    public final MainActivity activity;
    public final VpnConfigInfo info;

    public VpnStartCallback(MainActivity activity, VpnConfigInfo info) {
        super(1);
        this.activity = activity;
        this.info = info;
    }

    @Override
    public k_2 b(String obj) {
        invoke(obj);
        return k_2.a;
    }

    /**
     * Starts the VPN with the received config string and the serialized server info. If vpnService
     * is null, nothing happens and no error is reported.
     */
    public final void invoke(String it) {
        g_2.e(it, "it");
        IOpenVPNAPIService iOpenVPNAPIService = this.activity.vpnService;
        if (iOpenVPNAPIService != null) {
            iOpenVPNAPIService.startVPN(it, new g.e.e.k_2().f(this.info));
        }
    }
}
