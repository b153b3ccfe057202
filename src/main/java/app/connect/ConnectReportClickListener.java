/*
 * Click handler that sends every tap on its view to showBackHomeAd on the ConnectReportActivity it
 * was built with.
 */
package app.connect;

import android.view.View;

import com.zentetro.proxymaster.spacevpn.ui.ConnectReportActivity;

public final class ConnectReportClickListener implements View.OnClickListener {
    public final ConnectReportActivity activity;

    public ConnectReportClickListener(ConnectReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showBackHomeAd();
    }
}
