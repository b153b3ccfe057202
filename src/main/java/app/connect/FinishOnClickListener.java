/*
 * Click handler that closes the ActivityWebView it was built with when its view is tapped.
 */
package app.connect;

import android.view.View;

import com.zentetro.proxymaster.spacevpn.ui.ActivityWebView;

public final class FinishOnClickListener implements View.OnClickListener {
    public final ActivityWebView activity;

    public FinishOnClickListener(ActivityWebView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
