/*
 * Consumes taps and does nothing; one shared INSTANCE serves every view it is set on.
 */
package app.vpn.main;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
