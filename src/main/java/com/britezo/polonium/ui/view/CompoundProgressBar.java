/*
 * Builds one answer row in code: a label above a row holding a horizontal bar and its percentage
 * text, with the bar stretching to fill whatever width the text leaves. setProgress feeds the bar
 * and the text from one number. setChecked keeps the checked flag, the activated state and the
 * bold label in step before it notifies the listener. Taps only move a bar from unchecked to
 * checked.
 */
package com.britezo.polonium.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * One answer of a question: its label, a bar that shows the share of users who gave it and the
 * percentage. A tap checks it; checking it (by a tap or in code) tells the listener.
 */
public class CompoundProgressBar extends LinearLayout implements View.OnClickListener {

    /**
     * Called only when a bar becomes checked, with fromUser true when a tap caused it and whatever
     * the caller passed when setChecked is called in code.
     */
    public interface OnCompoundProgressBarSelectedListener {
        void onBarSelected(CompoundProgressBar bar, boolean fromUser);
    }

    private final android.widget.TextView descriptionView;

    private final ProgressBar progressBar;

    private final android.widget.TextView percentView;

    private boolean checked;

    private OnCompoundProgressBarSelectedListener listener;

    public CompoundProgressBar(Context context) {
        this(context, null);
    }

    public CompoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 8dp turned into pixels, e.g. 8 × density 2.0 = 16px, rounded so fractional densities
        // give a whole pixel count.
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        descriptionView = new android.widget.TextView(context);
        addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        // The horizontal style draws the progress as a filled bar instead of the default spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100 the progress value is the percentage itself.
        progressBar.setMax(100);
        // Width 0 with weight 1 gives the bar all the row width left after the percentage text.
        row.addView(progressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        percentView = new android.widget.TextView(context);
        percentView.setPadding(padding, 0, 0, 0);
        row.addView(percentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    /**
     * ProgressBar clamps its progress to 0..100, but the text shows the raw number, so 120 draws a
     * full bar labelled "120%".
     */
    public void setProgress(int percentage) {
        progressBar.setProgress(percentage);
        percentView.setText(percentage + "%");
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setOnSelectedListener(OnCompoundProgressBarSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Unchecking never notifies; checking notifies every time, even when the bar was already
     * checked.
     */
    public void setChecked(boolean checked, boolean fromUser) {
        this.checked = checked;
        setActivated(checked);
        // The bold is faked on the label's Paint, which does not redraw the view, hence the
        // invalidate that follows.
        descriptionView.getPaint().setFakeBoldText(checked);
        descriptionView.invalidate();
        if (checked && listener != null) {
            listener.onBarSelected(this, fromUser);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on a checked bar does nothing, so a user cannot uncheck it; only setChecked(false,
        // ...) can.
        if (!checked) {
            setChecked(true, true);
        }
    }
}
