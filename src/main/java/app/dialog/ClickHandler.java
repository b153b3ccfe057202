package app.dialog;

import android.view.View;

/**
 * Shared click listener. For both indexes the dialog object must be a DeleteConfirmDialog, or the
 * cast throws.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int action;
    public final Object dialog;

    public ClickHandler(int actionIndex, Object dialogObject) {
        this.action = actionIndex;
        this.dialog = dialogObject;
    }

    @Override
    public final void onClick(View view) {


        if (action == 0) {
            ((DeleteConfirmDialog) this.dialog).deleteCallback.invoke();
            ((DeleteConfirmDialog) this.dialog).dismiss();
            return;
        }
        if (action == 1) {
           ((DeleteConfirmDialog) this.dialog).dismiss();
            return;
        }

        // Any index other than 0 or 1 ends in a NullPointerException.
        throw null;
    }


}
