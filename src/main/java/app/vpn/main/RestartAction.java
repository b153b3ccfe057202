package app.vpn.main;

import com.zentetro.proxymaster.spacevpn.ui.main.MainActivity;

import o.k_2;
import o.p.a.a;
import o.p.b.h;

public final class RestartAction extends h implements a<k_2> {
    public final MainActivity activity;

    public RestartAction(MainActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public k_2 invoke() {
        resetUi();
        return k_2.a;
    }

    /**
     * Restores the main screen's connection UI through MainActivity.resetConnectionUi.
     */
    public final void resetUi() {
        MainActivity mainActivity = this.activity;
        boolean homeAdShowing = MainActivity.homeAdShowing;
        mainActivity.resetConnectionUi();
    }
}
