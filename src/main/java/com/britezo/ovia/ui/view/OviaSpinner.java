/*
 * Spinner that keeps a click listener of its own and reports a selection to the
 * OnItemSelectedListener even when the chosen position was already selected.
 */
package com.britezo.ovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

public class OviaSpinner extends AppCompatSpinner {

    private View.OnClickListener clickListener;

    public OviaSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        return super.performClick();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener is kept here rather than passed to the superclass; performClick calls it
        // before the spinner's normal click handling.
        clickListener = l;
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // The comparison has to happen before super.setSelection, after which the two positions
        // would match.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            // Spinner does not call the OnItemSelectedListener if the same item is selected, so do it manually now
            if (getOnItemSelectedListener() != null) {
                getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }

    @Override
    public void setSelection(int position) {
        // Same manual re-dispatch as the two-argument overload.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            if (getOnItemSelectedListener() != null) {
                getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            }
        }
    }
}
