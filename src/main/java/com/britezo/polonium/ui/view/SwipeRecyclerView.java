/*
 * A RecyclerView that hands horizontal drags to an optional swipe-dismiss listener.
 * onInterceptTouchEvent records where a touch starts and takes over the gesture once horizontal
 * travel passes the platform touch slop. onTouchEvent then offers each later event to the listener
 * before the normal list handling. The listener exists only after enableSwipeDismiss is called.
 */
package com.britezo.polonium.ui.view;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.britezo.polonium.ui.view.swipedismiss.SwipeDismissRecyclerViewTouchListener;

public class SwipeRecyclerView extends RecyclerView {

    private int touchSlop;
    private float touchStartX;
    SwipeDismissRecyclerViewTouchListener swipeListener;

    public SwipeRecyclerView(Context context) {
        super(context);
        initTouchSlop(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        ViewConfiguration viewConfig = ViewConfiguration.get(context);
        touchSlop = viewConfig.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Log.w("SwipeRecyclerView", "onInterceptTouchEvent");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchStartX = event.getX();
                // The down event reaches the listener only here, because onTouchEvent passes down
                // events straight to the superclass.
                if (swipeListener != null) swipeListener.onTouch(this, event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int xDiff = (int) Math.abs(event.getX() - touchStartX);
                Log.v("SwipeRecyclerView", "xDiff: " + xDiff);
                // Returning true takes the rest of the gesture from child views and routes later
                // events to onTouchEvent; vertical-only motion never triggers this.
                if (xDiff > touchSlop) {
                    Log.i("SwipeRecyclerView", "Captured events");
                    return true;
                }
                break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.w("SwipeRecyclerView", "onTouchEvent");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        if (swipeListener != null && swipeListener.onTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Replaces any previous listener; the returned instance is the one used for all later touch
     * routing.
     */
    public SwipeDismissRecyclerViewTouchListener enableSwipeDismiss(SwipeDismissRecyclerViewTouchListener.DismissCallbacks callbacks) {
        swipeListener = new SwipeDismissRecyclerViewTouchListener(this, callbacks);
        return swipeListener;
    }
}
