/*
 * Relays lasso mode changes to the editor: positive mode shows the editor's current mode, and any
 * other shows mode 5.
 */
package app.cutout;

import app.cutout.listener.LassoCompleteListener;

public final class ModeSwitchListener implements LassoCompleteListener {
    public final CutoutEditor controls;

    public ModeSwitchListener(CutoutEditor controls) {
        this.controls = controls;
    }

    @Override
    public void onModeChanged(boolean inPositiveMode) {
        controls.showMode(inPositiveMode ? controls.mode : 5);
    }
}
