/*
 * Turns pull-to-refresh off during a touch on the dashboard pager and back on at release or
 * cancel. Returning false leaves the event for the pager to handle.
 */
package com.britezo.fertility.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

class TimelineFragment$7 implements View.OnTouchListener {
    final TimelineFragment fragment;

    TimelineFragment$7(TimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.refreshLayout.setEnabled(false);
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            fragment.refreshLayout.setEnabled(true);
        }
        return false;
    }
}
