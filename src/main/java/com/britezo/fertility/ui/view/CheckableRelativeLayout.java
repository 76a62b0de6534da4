/*
 * After inflation, it collects every Checkable descendant at any depth into a list. setChecked and
 * toggle store the flag, switch the background between the checked and unchecked states, and push
 * the same value to each collected descendant. The background is taken once, at construction, and
 * cast to StateListDrawable, so only a background present then is driven.
 */
package com.britezo.fertility.ui.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * RelativeLayout that is checkable and passes its checked state to checkable children.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {


    /**
     * Starts false in every constructor, through initialize.
     */
    private boolean checked;

    /**
     * List of child's checkable components
     */
    private List<Checkable> checkableChildren;
    /**
     * Null when the layout had no background at construction, in which case only the children are
     * updated.
     */
    private StateListDrawable stateBackground;

    public CheckableRelativeLayout(Context context) {
        super(context);
        initialize();
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize(){
        checked = false;
        checkableChildren = new ArrayList<Checkable>();
        stateBackground = (StateListDrawable)getBackground();
    }


    /**
     * Touch events are not consumed by this layout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so it goes back to the parent and this
        // layout never toggles itself on touch.
        return false;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (stateBackground != null) {
            // A negated attribute id means "not checked" to a StateListDrawable, which picks the
            // item matching that state.
            stateBackground.setState(this.checked?new int[]{android.R.attr.state_checked} :
                    new int[]{-android.R.attr.state_checked});
        }
        // Every tracked child gets this layout's value, overriding whatever state it had.
        for(Checkable checkable : checkableChildren){
            checkable.setChecked(this.checked);
        }

    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        // Like setChecked, this assigns this layout's value to each child and updates the
        // background state.
        setChecked(!checked);
    }

    /**
     * Collect checkable children.
     */
    @Override
    protected void onFinishInflate() {
        // Runs once the XML children exist, so only views present at inflation are tracked; views
        // added later are not.
        super.onFinishInflate();
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            collectCheckables(getChildAt(i));
        }
    }

    /**
     * Depth-first search: a Checkable ViewGroup is added itself and its children are searched as
     * well.
     */
    private void collectCheckables(View root) {
        if (root instanceof Checkable) {
            checkableChildren.add((Checkable) root);
        }
        if (root instanceof ViewGroup) {
            int count = ((ViewGroup) root).getChildCount();
            for (int i = 0; i < count; ++i) {
                collectCheckables(((ViewGroup) root).getChildAt(i));
            }
        }
    }

}
