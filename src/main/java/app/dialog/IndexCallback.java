/*
 * Single-method callback that receives a selected position as an int.
 */
package app.dialog;

public interface IndexCallback {
    void onIndexSelected(int pos);
}
