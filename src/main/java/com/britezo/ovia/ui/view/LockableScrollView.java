/*
 * ScrollView whose scrolling can be switched off with setScrollingEnabled; while off, it neither
 * intercepts touches from its children nor accepts new gestures.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {

    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Refusing ACTION_DOWN keeps a new gesture from reaching this view; other actions still go
        // to super, so a gesture already under way can finish.
        return ev.getAction() == MotionEvent.ACTION_DOWN ?
                scrollingEnabled && super.onTouchEvent(ev) :
                super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }
}
