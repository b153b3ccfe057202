package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentetro.proxymaster.spacevpn.R;

/**
 * Single-button dialog. failedCallback runs from the OK view and again in every onDismiss, so a
 * dismissal that follows OK calls it twice.
 */
public final class ConnectFailedDialog extends BaseDialog {
    public final o.p.a.a<o.k_2> failedCallback;

    public ConnectFailedDialog(o.p.a.a<o.k_2> action) {
        o.p.b.g_2.e(action, "failed");

        this.failedCallback = action;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_connect_failed;
    }



    @Override
    public void i0(View view, Bundle savedInstanceState) {
        o.p.b.g_2.e(view, "view");

        ((TextView)view.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                failedCallback.invoke();
                ConnectFailedDialog.this.B0(false, false);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        o.p.b.g_2.e(dialogInterface, "dialog");
        super.onDismiss(dialogInterface);
        // Runs on any dismissal, whether or not OK was used.
        this.failedCallback.invoke();
    }
}
