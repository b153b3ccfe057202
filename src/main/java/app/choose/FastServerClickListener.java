package app.choose;

import android.view.View;

import com.zentetro.proxymaster.spacevpn.ui.choose.ChooseServerActivity;

import o.k_2;
import o.p.a.a;
import o.p.b.g_2;
import o.p.b.h;

/**
 * Clears the stored server choice, then closes the screen through
 * ChooseServerActivity.finishAfterAd once that work calls back.
 */
public final class FastServerClickListener implements View.OnClickListener {
    public final ChooseServerActivity activity;

    public FastServerClickListener(ChooseServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        ChooseServerActivity chooseActivity = this.activity;
        int noValue = ChooseServerActivity.NO_VALUE;
        ChooseServerViewModel viewModel = chooseActivity.getViewModel();
        CompleteAction completeAction = new CompleteAction();
        g_2.e(completeAction, "complete");
        l.u.b.a.x0.a.s(l.j.b.c.I(viewModel), null, null, new FastServerSelectCoroutine(completeAction, null), 3, null);
    }

    /**
     * Callback that FastServerSelectCoroutine runs after the stored choice has been cleared.
     */
    public final class CompleteAction extends h implements a<k_2> {
        public CompleteAction() {
            super(0);
        }

        @Override
        public k_2 invoke() {
            complete();
            return k_2.a;
        }

        public final void complete() {
            ChooseServerActivity.finishAfterAd(FastServerClickListener.this.activity);
        }
    }
}
