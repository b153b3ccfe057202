package app.cutout.listener;

/**
 * The editor screen's answer to its back and save buttons.
 */
public interface OperateListener {
    void onCancel();

    void onSave();
}
