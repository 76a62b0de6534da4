/*
 * Implements TimelineScreen callbacks by passing each one to the TimelineView given at
 * construction. A shown alert goes to showAlertAt, a selected alert action to showAlert, a
 * selected video to playVideo, and a content request to showEmptyState. The class keeps no state
 * beyond that view, and because it is abstract only subclasses can be created.
 */
package com.britezo.ovia.timeline.ui;

import com.britezo.ovia.data.model.video.VideoDescriptor;
import com.britezo.ovia.timeline.datasource.TimelineAlert;
import com.britezo.ovia.timeline.mvp.TimelineScreen;
import com.britezo.ovia.timeline.mvp.TimelineView;

public abstract class TimelinePresenterDelegate implements TimelineScreen {

    private TimelineView presenter;

    public TimelinePresenterDelegate(TimelineView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAlertShown(TimelineAlert alert, int index) {
        presenter.showAlertAt(alert, index);
    }

    @Override
    public void onAlertActionSelected(TimelineAlert alert, String action, int index) {
        presenter.showAlert(alert, action, index);
    }

    @Override
    public void onVideoSelected(VideoDescriptor video) {
        presenter.playVideo(video);
    }

    @Override
    public void onRequestContent() {
        presenter.showEmptyState();
    }
}
