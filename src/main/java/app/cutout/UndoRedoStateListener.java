/*
 * Keeps the undo and redo buttons in step with their stack sizes. Each callback handles one
 * button: a count above zero shows the purple icon and enables the button, while zero or less
 * shows the gray icon and disables it, so taps on an empty stack are not delivered.
 */
package app.cutout;

import app.cutout.listener.UndoRedoListener;

import com.zentetro.proxymaster.spacevpn.R;

public final class UndoRedoStateListener implements UndoRedoListener {
    public final CutoutEditor controls;

    public UndoRedoStateListener(CutoutEditor controls) {
        this.controls = controls;
    }

    @Override
    public void onUndoCountChanged(int stackSize) {
        if (stackSize > 0) {
            controls.undoView.setImageResource(R.drawable.back_purple);
            controls.undoView.setEnabled(true);
        } else {
            controls.undoView.setImageResource(R.drawable.back_gray);
            controls.undoView.setEnabled(false);
        }
    }

    @Override
    public void onRedoCountChanged(int stackSize) {
        if (stackSize > 0) {
            controls.redoView.setImageResource(R.drawable.next_purple);
            controls.redoView.setEnabled(true);
        } else {
            controls.redoView.setImageResource(R.drawable.next_gray);
            controls.redoView.setEnabled(false);
        }
    }
}
