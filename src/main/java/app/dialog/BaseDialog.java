package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashSet;

/**
 * Base for dialogs inflated from getLayoutId(). All subclasses share one static set of dialogs
 * currently shown.
 */
public abstract class BaseDialog extends DialogFragment {
    // Dialogs that are currently shown.
    public static final HashSet<BaseDialog> openDialogs = new HashSet<>();


    @Override
    public void show(FragmentManager fragmentManager, String tag) {

        // Before this dialog is shown, dismiss() is called on every recorded dialog that is
        // not a StickyDialog, and its entry goes at once: a dialog whose show is still pending
        // hears of no dismissal. The loop runs over a copy, as a dismissal may remove its entry.
        for (BaseDialog dialog : new HashSet<>(openDialogs)) {
            // Sticky dialogs stay open when another dialog is shown.
            if (!(dialog instanceof StickyDialog)) {
                dialog.dismiss();
                openDialogs.remove(dialog);
            }
        }

        // This dialog is shown only if the set is empty at this point. An entry still present,
        // such as a StickyDialog, means it is skipped entirely.
        if (!openDialogs.isEmpty()) return;


        super.show(fragmentManager, tag);
        // Recorded only after super.show, so a skipped dialog is never added.
        openDialogs.add(this);
    }

    public abstract int getLayoutId();

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A null background removes the decor view's own drawing, leaving only the
                // inflated layout.
                window.getDecorView().setBackground(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container);
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Every dismissal removes the entry, which lets a later show call show a dialog again.
        openDialogs.remove(this);
    }
}
