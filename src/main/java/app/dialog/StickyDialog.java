package app.dialog;

/**
 * A dialog that stays open when another dialog is shown.
 */
public interface StickyDialog {
}
