package app.vpn.main;

import com.zentetro.proxymaster.spacevpn.bean.VpnConfigInfo;
import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity;

import app.codec.SaveVpnInfoBlock;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class VpnConfigHandler extends Lambda<Unit> implements Function1<VpnConfigInfo, Unit> {
    public final MainActivity activity;

    public VpnConfigHandler(MainActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(VpnConfigInfo obj) {
        handle(obj);
        return Unit.INSTANCE;
    }

    /**
     * Starts three jobs: save this config, fetch the config string that VpnStartCallback starts
     * the VPN with, and record the connected server.
     */
    public final void handle(VpnConfigInfo serveryInfo) {
        MainActivity mainActivity = this.activity;
        boolean homeAdShowing = MainActivity.homeAdShowing;
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveVpnInfoBlock(serveryInfo, null));
        MainViewModel viewModel = mainActivity.getViewModel();
        // The callback keeps serveryInfo so it can go to startVPN together with the fetched
        // config.
        VpnStartCallback callback = new VpnStartCallback(mainActivity, serveryInfo);
        GetConfigCoroutineKt.getConfig(mainActivity, callback);
        // Copies the current server_info entry into connected_server_info.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this.activity.getViewModel()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveConnectedServerCoroutine(null));
    }
}
