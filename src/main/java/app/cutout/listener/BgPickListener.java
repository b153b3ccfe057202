package app.cutout.listener;

/**
 * Told which background drawable was picked from a background list.
 */
public interface BgPickListener {
    void onBgPicked(int resId);
}
