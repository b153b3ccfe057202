package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentetro.proxymaster.spacevpn.R;
import com.zentetro.proxymaster.spacevpn.bean.UpdateInfo;

import o.p.a.l_2;
import o.p.b.g_2;

/**
 * Upgrade prompt. resultCallback gets true from the upgrade view, and false on any dismissal
 * without it.
 */
public final class UpdateDialog extends BaseDialog {


    public boolean upgradeClicked;
    public TextView upgradeTitle;
    public TextView upgradeInfo;
    public UpdateInfo updateInfo;
    public final boolean cancelable;
    public final l_2<Boolean, o.k_2> resultCallback;

    /**
     * Must run after i0 has bound both TextViews. Before that they are null and this method ends
     * in throw null.
     */
    public final void applyUpdateInfo(boolean cancelable, UpdateInfo info) {
        // The flag goes to f0 at once. It reaches the dialog only if k0 already exists.
        this.f0 = cancelable;
        Dialog dialog = super.k0;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }

        TextView textView = this.upgradeTitle;
        if (textView == null) {
            g_2.k("upgradeTitle");
            throw null;
        }

        // An empty title falls back to upgrade_new_version. getNazev() must not be null, because
        // length() is called on it.
        boolean isBlank = info.getNazev().length() == 0;
        textView.setText(isBlank ? y().getString(R.string.upgrade_new_version): info.getNazev());


        textView = this.upgradeInfo;
        if (textView == null) {
            g_2.k("upgradeInfo");
            throw null;
        }

        textView.setText(info.getInfo());



    }

    public UpdateDialog(boolean cancelable, UpdateInfo updateInfo, l_2<? super Boolean, o.k_2> result) {
        g_2.e(updateInfo, "updateInfo");
        g_2.e(result, "result");

        this.cancelable = cancelable;
        this.updateInfo = updateInfo;
        this.resultCallback = (l_2<Boolean, o.k_2>) result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_upgrade;
    }

    @Override
    public void i0(View view, Bundle savedInstanceState) {
        g_2.e(view, "view");
        View found = view.findViewById(R.id.tv_upgrade_info);
        g_2.d(found, "view.findViewById(R.id.tv_upgrade_info)");
        this.upgradeInfo = (TextView) found;
        found = view.findViewById(R.id.tv_title);
        g_2.d(found, "view.findViewById(R.id.tv_title)");
        this.upgradeTitle = (TextView)found;
        ((TextView)view.findViewById(R.id.tv_upgrade)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                resultCallback.b(true);
                // Must be set before B0, so that a dismissal following it does not also report
                // false.
                upgradeClicked = true;
                UpdateDialog.this.B0(false, false);
            }
        });
        // Placed last because the TextViews exist only after the lookups above.
        this.applyUpdateInfo(this.cancelable, this.updateInfo);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        g_2.e(dialog, "dialog");
        super.onDismiss(dialog);

        // Each dismissal reports at most one result: true from the click, or false here.
        if (!this.upgradeClicked)
            this.resultCallback.b(false);

    }
}
