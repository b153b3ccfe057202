/*
 * Single-method callback that receives a selected position as an int.
 */
package app.dialog;

public interface ValueCallback {
    public void onValueSelected(int pos);
}
