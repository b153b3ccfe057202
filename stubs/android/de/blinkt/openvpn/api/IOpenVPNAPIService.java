// Stand-in for the OpenVPN engine's API (a device-level host, not rebuilt): the calls the app makes.
package de.blinkt.openvpn.api;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenVPNAPIService extends IInterface {
    /** An intent asking for VPN consent, or null when it was given. */
    Intent prepareVPNService();

    void startVPN(String inlineConfig, String serverInfo);

    void disconnect();

    void registerStatusCallback(IOpenVPNStatusCallback callback);

    void unregisterStatusCallback(IOpenVPNStatusCallback callback);

    abstract class Stub extends Binder implements IOpenVPNAPIService {
        private static final String DESCRIPTOR = "de.blinkt.openvpn.api.IOpenVPNAPIService";

        protected Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IOpenVPNAPIService asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOpenVPNAPIService ? (IOpenVPNAPIService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
