/*
 * Update prompt built from dialog_upgrade that reports the user's choice through resultCallback:
 * true when the upgrade button is pressed, false on any other dismissal. onViewCreated binds the
 * title and info views, wires the button, then calls applyUpdateInfo with the stored values.
 * applyUpdateInfo can be called again later to replace them, but only once the views exist.
 */
package app.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentetro.proxymaster.spacevpn.R;
import com.zentetro.proxymaster.spacevpn.bean.UpdateInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateDialog extends BaseDialog {


    /**
     * Never reset, so once the button has been pressed, later dismissals of this same instance
     * report nothing.
     */
    public boolean upgradeClicked;
    public TextView upgradeTitle;
    public TextView upgradeInfo;
    public UpdateInfo updateInfo;
    public boolean cancelable;
    /**
     * A button press gives exactly one call, with true, because the flag set after it suppresses
     * the false in onDismiss.
     */
    public final Function1<Boolean, Unit> resultCallback;

    /**
     * Must run after onViewCreated has bound both TextViews. Before that they are null and this method ends
     * in throw null.
     */
    public final void applyUpdateInfo(boolean cancelable, UpdateInfo info) {
        // Kept, so that a later onViewCreated (the dialog shown again) applies this answer.
        this.cancelable = cancelable;
        this.updateInfo = info;
        // setCancelable decides whether back press or an outside touch may close the dialog.
        setCancelable(cancelable);

        TextView textView = this.upgradeTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("upgradeTitle");
            throw null;
        }

        // An empty name falls back to the upgrade_new_version string; for example "" shows that
        // string, while "Beta" is shown as it is.
        boolean isBlank = info.getNazev().length() == 0;
        textView.setText(isBlank ? getResources().getString(R.string.upgrade_new_version): info.getNazev());


        textView = this.upgradeInfo;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("upgradeInfo");
            throw null;
        }

        textView.setText(info.getInfo());



    }

    public UpdateDialog(boolean cancelable, UpdateInfo updateInfo, Function1<? super Boolean, Unit> result) {

        this.cancelable = cancelable;
        this.updateInfo = updateInfo;
        this.resultCallback = (Function1<Boolean, Unit>) result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_upgrade;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.upgradeInfo = view.findViewById(R.id.tv_upgrade_info);
        this.upgradeTitle = view.findViewById(R.id.tv_title);
        view.findViewById(R.id.tv_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                resultCallback.invoke(true);
                // Must be set before dismiss(), so that a dismissal following it does not also report
                // false.
                upgradeClicked = true;
                UpdateDialog.this.dismiss();
            }
        });
        // Runs only after both TextViews are bound, which applyUpdateInfo needs.
        this.applyUpdateInfo(this.cancelable, this.updateInfo);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Skipped after a button press, since the button has already reported true.
        if (!this.upgradeClicked)
            this.resultCallback.invoke(false);

    }
}
