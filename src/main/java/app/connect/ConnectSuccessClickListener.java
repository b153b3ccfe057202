/*
 * Click handler that sends every tap on its view to showBackHomeAd on the ConnectSuccessActivity
 * it was built with.
 */
package app.connect;

import android.view.View;

import com.zentetro.proxymaster.spacevpn.ui.ConnectSuccessActivity;

public final class ConnectSuccessClickListener implements View.OnClickListener {
    public final ConnectSuccessActivity activity;

    public ConnectSuccessClickListener(ConnectSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showBackHomeAd();
    }
}
