package com.dordevan.pregnancy.ui.fragment.timeline.mvp;

import mapping.PregnancyHeaderBinder;

public abstract class TimelinePresenterBinder {


    /**
     * Only sets the header mapper on the presenter; nothing else is wired here.
     */
    public static void attachCallbacks(TimelinePresenter presenter, PregnancyHeaderBinder headerBinder) {
        presenter.setHeaderMapper(headerBinder);
    }
}
