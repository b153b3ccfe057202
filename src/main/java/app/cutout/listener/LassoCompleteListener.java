package app.cutout.listener;

/**
 * Told when the editing view leaves or returns to its positive mode (false while a lasso waits to
 * be applied inside or outside).
 */
public interface LassoCompleteListener {
    void onModeChanged(boolean inPositiveMode);
}
