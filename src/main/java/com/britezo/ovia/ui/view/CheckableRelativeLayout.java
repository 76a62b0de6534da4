/*
 * A RelativeLayout that keeps its own checked flag and pushes it down to the Checkable views
 * beneath it. Once inflation finishes, the child tree is walked once to collect those views. After
 * that, setChecked and toggle copy the layout's flag onto each collected view. Touches on the
 * layout itself are never consumed, so its state changes only through these calls.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private boolean checked;
    private List<Checkable> checkables;

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    /**
     * The walk is depth-first, and a view that is both Checkable and a ViewGroup is added before
     * its own children are searched.
     */
    private void collectCheckables(View v) {
        // Collect all Checkable views recursively
        if (v instanceof Checkable) {
            checkables.add((Checkable) v);
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); ++i) {
                collectCheckables(vg.getChildAt(i));
            }
        }
    }

    private void initState() {
        checked = false;
        checkables = new ArrayList<>();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only views present when inflation ends are collected, so views added later are never
        // synced.
        for (int i = 0; i < getChildCount(); i++) {
            collectCheckables(getChildAt(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No touch no checking
        return false;
    }

    @Override
    public void setChecked(boolean isChecked) {
        // Each child is overwritten with this flag rather than flipped, so all of them end up
        // matching it.
        checked = isChecked;
        for (Checkable c : checkables) {
            c.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        // Like setChecked, this assigns this layout's value to each child.
        setChecked(!checked);
    }

}
