package app.cutout.listener;

/**
 * Told how many steps can be undone and redone after the history changes.
 */
public interface UndoRedoListener {
    void onUndoCountChanged(int count);

    void onRedoCountChanged(int count);
}
