/*
 * Dispatches a click on its action index to the owning DeleteConfirmDialog.
 */
package app.dialog;

import android.view.View;

/**
 * The delete dialog's click listener: index 0 deletes, index 1 cancels.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final DeleteConfirmDialog dialog;

    public ClickHandler(int action, DeleteConfirmDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {


        // deleteCallback runs before dismiss, so it executes while the dialog is still shown and
        // still recorded as open.
        if (action == 0) {
            dialog.deleteCallback.invoke();
            dialog.dismiss();
            return;
        }
        if (action == 1) {
           dialog.dismiss();
            return;
        }

        // Any other index ends in throw null, which raises a NullPointerException.
        throw null;
    }


}
