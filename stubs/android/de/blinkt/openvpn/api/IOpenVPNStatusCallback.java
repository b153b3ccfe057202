// Stand-in for the OpenVPN engine's status callback API (a device-level host, not rebuilt).
package de.blinkt.openvpn.api;

import android.os.Binder;
import android.os.IInterface;

public interface IOpenVPNStatusCallback extends IInterface {
    void newStatus(String uuid, String state, String message, String level);

    abstract class Stub extends Binder implements IOpenVPNStatusCallback {
        @Override
        public android.os.IBinder asBinder() {
            return this;
        }
    }
}
