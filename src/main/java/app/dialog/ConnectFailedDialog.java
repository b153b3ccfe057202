/*
 * One-button dialog built from dialog_connect_failed. Its OK button only dismisses, which leaves
 * all follow-up to failedCallback in onDismiss.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.zentetro.proxymaster.spacevpn.R;

/**
 * Single-button dialog. failedCallback runs once, in onDismiss, whether OK or another way closed
 * it.
 */
public final class ConnectFailedDialog extends BaseDialog {
    public final Function0<Unit> failedCallback;

    public ConnectFailedDialog(Function0<Unit> action) {

        this.failedCallback = action;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_connect_failed;
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ConnectFailedDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // super runs first, so BaseDialog has already dropped this dialog from openDialogs when
        // the callback runs, and a dialog that the callback shows does not see this one as open.
        super.onDismiss(dialogInterface);
        this.failedCallback.invoke();
    }
}
