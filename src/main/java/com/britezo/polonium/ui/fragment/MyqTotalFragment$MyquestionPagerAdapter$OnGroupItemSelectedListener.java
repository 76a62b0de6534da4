/*
 * Makes the answer bars of one question page act as a single-choice group. When a bar is selected,
 * its answer is marked as the user's and its description slides into the switcher. The activity's
 * update listener is told only for user choices, and every other bar is unchecked with its answer
 * cleared. The navigation adapter's answered counter is refreshed on the first selection this
 * instance handles.
 */
package com.britezo.polonium.ui.fragment;

import android.widget.TextSwitcher;

import com.britezo.polonium.R;
import com.britezo.polonium.model.MyqAnswer;
import com.britezo.polonium.ui.activity.MyqActivity;
import com.britezo.polonium.ui.view.CompoundProgressBar;

import java.util.ArrayList;
import java.util.List;

class MyqTotalFragment$MyquestionPagerAdapter$OnGroupItemSelectedListener implements CompoundProgressBar.OnCompoundProgressBarSelectedListener {

    private final List<CompoundProgressBar> bars;
    private final TextSwitcher descriptionSwitcher;
    /**
     * Per instance, and the adapter creates one instance per instantiated page.
     */
    private boolean userCounted;

    final MyqTotalFragment$MyquestionPagerAdapter adapter;

    public MyqTotalFragment$MyquestionPagerAdapter$OnGroupItemSelectedListener(MyqTotalFragment$MyquestionPagerAdapter adapter,
                                                                               TextSwitcher switcher) {
        // Starts with an empty group that addBar fills.
        this(adapter, new ArrayList<CompoundProgressBar>(), switcher);
    }

    public MyqTotalFragment$MyquestionPagerAdapter$OnGroupItemSelectedListener(MyqTotalFragment$MyquestionPagerAdapter adapter, List
            <CompoundProgressBar> bars, TextSwitcher switcher) {
        this.adapter = adapter;
        this.bars = bars;
        this.descriptionSwitcher = switcher;
        descriptionSwitcher
                .setInAnimation(adapter.context, R.anim.slide_in_up);
        descriptionSwitcher
                .setOutAnimation(adapter.context, android.R.anim.slide_out_right);
    }

    public void addBar(CompoundProgressBar bar) {
        bars.add(bar);
        // Registers this listener so selecting the bar reaches onBarSelected.
        bar.setOnSelectedListener(this);
    }

    @Override
    public void onBarSelected(CompoundProgressBar bar, boolean fromUser) {
        updateSelection(bar, fromUser);
        clearOtherBars(bar);
    }

    private void updateSelection(CompoundProgressBar bar, boolean fromUser) {
        MyqAnswer answer = (MyqAnswer) bar.getTag();
        if (answer != null) {
            answer.setUserAnswer(true);
            descriptionSwitcher.setText(answer.getDescription());
            // Selections reported with fromUser false update the model and text but are not
            // forwarded to the activity.
            if (fromUser && adapter.fragment.updateListener != null) {
                adapter.fragment.updateListener.onAnswerUpdated(answer.getId());
            }
        }
        // Refresh the answered counter only once per page
        if (!userCounted) {
            int count = adapter.fragment.repository.countAnswered();
            ((MyqActivity) adapter.fragment.getActivity()).getNavigationAdapter().setTotalCount(count);
            userCounted = true;
        }
    }

    private void clearOtherBars(CompoundProgressBar selected) {
        for (CompoundProgressBar bar : bars) {
            if (selected != bar) {
                // The view and the model flag are cleared together, so at most the selected answer
                // keeps its user mark; every bar in the group must carry a MyqAnswer tag for this
                // cast.
                bar.setChecked(false, false);
                ((MyqAnswer) bar.getTag()).setUserAnswer(false);
            }
        }
    }
}
