package app.space.shared.core.dialog;

import android.os.Bundle;
import android.view.View;

import com.zentetro.proxymaster.spacevpn.R;

import app.dialog.BaseDialog;
import app.dialog.StickyDialog;

/**
 * Tells that the service is restricted in the user's region; it stays when other dialogs show.
 */
public final class RestrictDialog extends BaseDialog implements StickyDialog {
    @Override
    public int getLayoutId() {
        return R.layout.dialog_restrict;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
    }
}
