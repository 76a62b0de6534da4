/*
 * Contract for the date-based timeline screen, covering date display and picking, progress and
 * empty states, alert display and video playback. It also extends Startable.
 */
package com.britezo.ovia.timeline.mvp;

import android.content.Intent;

import com.britezo.ovia.data.model.video.VideoDescriptor;
import com.britezo.ovia.timeline.datasource.TimelineAlert;
import com.britezo.ovia.utils.PicturesHandler;

import java.util.Calendar;

import app.lifecycle.Startable;

public interface TimelineView extends Startable {

    void setDate(Calendar calendar, boolean forwardAniamtion);

    void showProgress();

    void hideProgress();

    void showDialog(String s, String title);

    void playVideo(VideoDescriptor videoDescriptor);

    void showEmptyState();

    void showAlert(TimelineAlert alert, String description, int badgeResId);

    void showDate(Calendar calendar);

    void showDatePicker();
    void showPanel(PicturesHandler listener);

    void showMessage(String message);

    boolean isLoading();

    void showAlertAt(TimelineAlert currentAlert, int position);

    void hideAlert();

    boolean isAlertVisible();

    void scrollToPosition(int position);

    void onDestroy();

    /**
     * The default ignores the intent; implementers override it to react to a new one.
     */
    default void onIntent(Intent intent) {

    }
}
