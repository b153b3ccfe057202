/*
 * Reacts to a fetched VPN configuration by starting three steps. It saves the configuration
 * through SaveVpnInfoBlock in GlobalScope. It fetches the config text with a callback that starts
 * the VPN. It copies the chosen server into the connected-server record in the view model's scope.
 */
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
    public Unit invoke(VpnConfigInfo vpnConfigInfo) {
        handle(vpnConfigInfo);
        return Unit.INSTANCE;
    }

    public final void handle(VpnConfigInfo vpnConfigInfo) {
        // GlobalScope is not tied to the activity, so this save keeps running after the screen is
        // gone. Nothing below waits for it.
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveVpnInfoBlock(vpnConfigInfo, null));
        // The callback keeps vpnConfigInfo so it can go to startVPN together with the fetched
        // config.
        VpnStartCallback callback = new VpnStartCallback(activity, vpnConfigInfo);
        GetConfigCoroutineKt.getConfig(activity, callback);
        // This copy is launched without waiting on the save above, and the copy and the save run
        // independently of each other.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this.activity.getViewModel()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SaveConnectedServerCoroutine(null));
    }
}
