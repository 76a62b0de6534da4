/*
 * Eight abstract callbacks with no defaults, so implementers define all; three take a String.
 */
package app.events;

public interface EventCallbacks {

    void onCancel(String valueA);

    void onWarning(String message);

    void onHide();
    void onDismiss();
    void onReset();
    void onStart();
    void onStop();

    void onTitleChanged(String newTitle);

}
