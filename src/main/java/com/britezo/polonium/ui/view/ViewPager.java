/*
 * A ViewPager whose paging by touch can be switched off with setScrollEnabled; paging starts
 * enabled.
 */
package com.britezo.polonium.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    private boolean scrollEnabled;

    public ViewPager(Context context) {
        super(context);
        enableScrolling();
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableScrolling();
    }

    private void enableScrolling(){
        scrollEnabled = true;
    }

    public void setScrollEnabled(boolean enabled){
        scrollEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the short-circuit skips the superclass, so swipes are neither intercepted
        // from pages nor handled, and the event is reported as unconsumed.
        return scrollEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }
}
