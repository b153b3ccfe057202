package app.vpn.main;

import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo;
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity;

import app.codec.SaveVpnInfoBlock;

import j.a.h0;
import j.a.s0;

import o.k_2;
import o.p.a.l_2;
import o.p.b.g_2;
import o.p.b.h;

public final class VpnConfigHandler extends h implements l_2<VpnConfigInfo, k_2> {
    public final MainActivity activity;

    public VpnConfigHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public k_2 b(VpnConfigInfo obj) {
        invoke(obj);
        return k_2.a;
    }

    /**
     * Starts three jobs: save this config, fetch the config string that VpnStartCallback starts
     * the VPN with, and record the connected server.
     */
    public final void invoke(VpnConfigInfo serveryInfo) {
        g_2.e(serveryInfo, "serveryInfo");
        MainActivity mainActivity = this.activity;
        boolean homeAdShowing = MainActivity.homeAdShowing;
        g_2.e(serveryInfo, "vpnConfigInfo");
        l.u.b.a.x0.a.s(s0.f, null, null, new SaveVpnInfoBlock(serveryInfo, null), 3, null);
        MainViewModel viewModel = mainActivity.getViewModel();
        // The callback keeps serveryInfo so it can go to startVPN together with the fetched
        // config.
        VpnStartCallback callback = new VpnStartCallback(mainActivity, serveryInfo);
        g_2.e(mainActivity, "context");
        g_2.e(callback, "complete");
        l.u.b.a.x0.a.s(l.j.b.c.I(viewModel), h0.b_3, null, new GetConfigCoroutine(mainActivity, callback, null), 2, null);
        // Copies the current server_info entry into connected_server_info.
        l.u.b.a.x0.a.s(l.j.b.c.I(this.activity.getViewModel()), null, null, new SaveConnectedServerCoroutine(null), 3, null);
    }
}
