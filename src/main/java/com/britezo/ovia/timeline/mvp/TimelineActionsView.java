/*
 * View contract for acting on timeline items, building on TimelineNavigator. Most methods are
 * default no-ops or helpers that open dialogs and activities through getHostActivity().
 * Implementers must supply markItemRead, onItemRemoved and removeItem, plus the navigator's
 * abstract methods. The dialog helpers report user choices back through the small IndexCallback
 * and ConfirmCallback interfaces.
 */
package com.britezo.ovia.timeline.mvp;

import android.net.Uri;

import com.britezo.ovia.timeline.uimodel.TimelineUiModel;
import com.britezo.ovia.ui.activity.OviaImageViewActivity;
import com.britezo.ovia.ui.activity.OviaVideoActivity;
import com.britezo.ovia.ui.dialogs.OviaAlertDialog;

import java.util.Calendar;
import java.util.List;

import ui.dialog.DefaultDialogCallback;
import app.ui.ViewUtils;

public interface TimelineActionsView extends TimelineNavigator {

    void markItemRead(TimelineUiModel item);

    default void onItemSelected(TimelineUiModel item) {

    }

    void onItemRemoved(int position);
    default void onItemUpdated(TimelineUiModel item) { }
    void removeItem(int position);

    default void onDismiss2() {
    }

    /**
     * confirmCallback runs only from the positive button. No other dialog outcome is forwarded, so
     * cancelling leaves the caller unnotified.
     */
    default void showConfirmDialog(String message, ConfirmCallback confirmCallback) {
        new OviaAlertDialog.Builder().setMessage(message).setListener(new DefaultDialogCallback() {
            // OviaAlertDialog calls onHide for the positive button and onShow for the negative one.
            @Override
            public void onHide() {
                confirmCallback.onConfirmed();
            }

            @Override
            public void onShow() {
            }
        }).build().show(getHostActivity().getSupportFragmentManager());
    }

    default void onTimeSet(int itemPosition, Calendar newTime) {

    }

    default void onItemAction(TimelineUiModel item, int actionId) {
    }

    default void showChoices(List<String> choices, IndexCallback selectionCallback,
                             String title) {
        // The list dialog's clicked position is passed through as the index into choices.
        ViewUtils.showListDialog(getHostActivity(), choices,
                (dialog, which) -> selectionCallback.onIndexSelected(which), title);
    }

    interface IndexCallback {
        void onIndexSelected(int position);
    }

    interface ConfirmCallback {
        void onConfirmed();
    }

    default void onDateChanged(Calendar calendar) {

    }

    default void openImage(String uri) {
        // The string is parsed as-is into a Uri before the image viewer is launched.
        OviaImageViewActivity.start(getHostActivity(), Uri.parse(uri));
    }

    default void openVideo(String url) {
        OviaVideoActivity.startWithUrl(getHostActivity(), url);
    }
}
