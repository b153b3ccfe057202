/*
 * Confirmation dialog built from dialog_delete whose two buttons get ClickHandler instances; the
 * handlers reach deleteCallback through this dialog and dismiss it.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.zentetro.proxymaster.spacevpn.R;

public final class DeleteConfirmDialog extends BaseDialog {
    /**
     * Run only by the delete button's handler; this class adds no onDismiss, so closing the dialog
     * any other way never runs it.
     */
    public final Function0<Unit> deleteCallback;

    public DeleteConfirmDialog(Function0<Unit> deleteAction) {
        this.deleteCallback = deleteAction;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Index 0 runs the action and then dismisses. Index 1 only dismisses.
        view.findViewById(R.id.tv_delete).setOnClickListener(new ClickHandler(0, this));
        view.findViewById(R.id.tv_cancel).setOnClickListener(new ClickHandler(1, this));

    }
}
