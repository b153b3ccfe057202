package app.choose;


import com.zentetro.proxymaster.spacevpn.ui.choose.ChooseServerActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LoadingTextUpdater extends Lambda<Unit> implements Function1<String, Unit> {
    public final ChooseServerActivity activity;

    public LoadingTextUpdater(ChooseServerActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(String text) {
        update(text);
        return Unit.INSTANCE;
    }

    /**
     * Shows the given text in the loading view. loadingText must be set before this runs, or this
     * throws.
     */
    public final void update(String text) {
        activity.getLoadingText().setText(text);
    }
}
