/*
 * Callbacks where onConfirm, onClose and onRetry must be implemented, while onDismiss and
 * onCancelled default to no-ops.
 */
package com.britezo.ovia.utils;

public interface DismissListener {
    void onConfirm();

    void onClose();

    default void onDismiss() {
        //noop
    }

    default void onCancelled() {
        //noop
    }

    void onRetry();
}
