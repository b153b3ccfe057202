/*
 * Handles a tap on the fast-server option. It launches FastServerSelectCoroutine in the view
 * model's scope with a CompleteAction. After the stored choice has been cleared, that action calls
 * ChooseServerActivity.finishAfterAd on the owning activity.
 */
package app.choose;

import android.view.View;

import com.zentetro.proxymaster.spacevpn.ui.choose.ChooseServerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FastServerClickListener implements View.OnClickListener {
    public final ChooseServerActivity activity;

    public FastServerClickListener(ChooseServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ChooseServerViewModel viewModel = activity.getViewModel();
        CompleteAction completeAction = new CompleteAction();
        // The block is tied to viewModelScope, so it is cancelled if the view model is cleared
        // before it finishes. The null completion makes it a fresh top-level block.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FastServerSelectCoroutine(completeAction, null));
    }

    public final class CompleteAction extends Lambda<Unit> implements Function0<Unit> {
        public CompleteAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            complete();
            return Unit.INSTANCE;
        }

        public final void complete() {
            // FastServerClickListener.this reaches the enclosing listener, so each CompleteAction
            // closes the activity of the listener that built it.
            ChooseServerActivity.finishAfterAd(FastServerClickListener.this.activity);
        }
    }
}
