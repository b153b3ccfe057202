/*
 * Zero-argument callback that calls resetConnectionUi on the main activity it was built with and
 * returns Unit, so Kotlin code can pass it around as a function value.
 */
package app.vpn.main;

import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RestartAction extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;

    public RestartAction(MainActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        resetUi();
        return Unit.INSTANCE;
    }

    public final void resetUi() {
        activity.resetConnectionUi();
    }
}
