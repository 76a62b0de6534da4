/*
 * Base DialogCallback with a no-op onHide, so subclasses only have to implement onShow.
 */
package ui.dialog;

public abstract class DefaultDialogCallback implements DialogCallback {
    @Override
    public void onHide() {
    }
}
