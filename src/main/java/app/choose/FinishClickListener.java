/*
 * Closes the server choice screen when the attached view is tapped, by calling finish on the given
 * activity with no ad or stored-state step.
 */
package app.choose;

import android.view.View;

import com.zentetro.proxymaster.spacevpn.ui.choose.ChooseServerActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final ChooseServerActivity activity;

    public FinishClickListener(ChooseServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
