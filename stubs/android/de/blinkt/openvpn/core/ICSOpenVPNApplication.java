// Stand-in for the OpenVPN engine's application class (a device-level host, not rebuilt).
package de.blinkt.openvpn.core;

import android.app.Application;

public class ICSOpenVPNApplication extends Application {
}
