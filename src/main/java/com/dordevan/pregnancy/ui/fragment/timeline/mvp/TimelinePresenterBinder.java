/*
 * One static helper that hands a TimelineResponseMapper to a presenter as its header mapper.
 */
package com.dordevan.pregnancy.ui.fragment.timeline.mvp;

import app.timeline.mapping.TimelineResponseMapper;

public abstract class TimelinePresenterBinder {


    public static void attachCallbacks(TimelinePresenter presenter, TimelineResponseMapper headerBinder) {
        presenter.setHeaderMapper(headerBinder);
    }
}
