/*
 * Listener pair that is notified when a dialog is shown and when it is hidden.
 */
package ui.dialog;

public interface DialogCallback {
    void onHide();

    void onShow();
}
