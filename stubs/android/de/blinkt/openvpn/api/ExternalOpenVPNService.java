// Stand-in for the OpenVPN engine's API service (a device-level host, not rebuilt). startVPN
// reports LEVEL_START, then LEVEL_CONNECTED, or LEVEL_NOTCONNECTED for an empty config or when a
// test sets failConnect; disconnect reports LEVEL_NOTCONNECTED.
package de.blinkt.openvpn.api;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExternalOpenVPNService extends Service {
    /** Set by a test to make the next connections fail. */
    public static boolean failConnect;
    /** Set by a test to ask for VPN consent first. */
    public static boolean consentNeeded;
    /** The config and server of the last start, for a run to read. */
    public static String lastConfig;
    public static String lastServer;

    private final List<IOpenVPNStatusCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String uuid = UUID.randomUUID().toString();

    private final IOpenVPNAPIService.Stub binder = new IOpenVPNAPIService.Stub() {
        @Override
        public Intent prepareVPNService() {
            return consentNeeded ? new Intent("android.net.VpnService") : null;
        }

        @Override
        public void startVPN(String inlineConfig, String serverInfo) {
            lastConfig = inlineConfig;
            lastServer = serverInfo;
            report("CONNECTING", "LEVEL_START");
            boolean ok = !failConnect && inlineConfig != null && !inlineConfig.trim().isEmpty();
            report(ok ? "CONNECTED" : "NOPROCESS", ok ? "LEVEL_CONNECTED" : "LEVEL_NOTCONNECTED");
        }

        @Override
        public void disconnect() {
            report("NOPROCESS", "LEVEL_NOTCONNECTED");
        }

        @Override
        public void registerStatusCallback(IOpenVPNStatusCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void unregisterStatusCallback(IOpenVPNStatusCallback callback) {
            callbacks.remove(callback);
        }
    };

    private void report(String state, String level) {
        handler.post(() -> {
            for (IOpenVPNStatusCallback callback : callbacks) callback.newStatus(uuid, state, "", level);
        });
    }

    /** The binder, for a host that binds without a service lifecycle. */
    public IOpenVPNAPIService.Stub getBinder() {
        return binder;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
