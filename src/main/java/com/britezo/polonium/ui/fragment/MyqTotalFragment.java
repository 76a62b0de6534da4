/*
 * Shows a swipeable set of questions with their answer bars, either all questions or one group's,
 * and reports answer choices to its activity. onCreate reads the arguments, onCreateView sets up
 * the views and page-change listener, and onViewCreated starts the background load. The load task
 * and listeners read and write the package-private fields directly. The host activity must be a
 * MyqActivity that also implements the answer-update callback, because both casts go unchecked.
 */
package com.britezo.polonium.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.polonium.R;
import com.britezo.polonium.application.DataRepository;
import com.britezo.polonium.model.MyQuestion;
import com.britezo.polonium.ui.activity.MyqActivity;
import com.britezo.polonium.ui.untils.ProgressShowToggle;
import com.britezo.polonium.ui.view.TextView;

import java.util.List;

public class MyqTotalFragment extends BaseFragment {

    ViewPager viewPager;
    TextView categoryView;
    /**
     * Set by the load task: false when all questions load, true for a single group.
     */
    boolean showCategoryName = false;
    MyqTotalFragment$MyquestionPagerAdapter pagerAdapter;
    List<MyQuestion> questions;
    DataRepository repository;
    /**
     * Kept so onDestroyView can cancel a load that is still running.
     */
    AsyncTask<Void, Void, Object[]> loadTask;

    // Arguments
    int entryPosition;
    String entryId;
    /**
     * -1 selects all questions instead of a group.
     */
    int groupId;
    ProgressShowToggle progressToggle;
    MyqTotalFragment$OnMyqAnswerUpdateListener updateListener;

    public static MyqTotalFragment newInstance() {
        return newInstance(null);
    }

    public static MyqTotalFragment newInstance(Bundle arguments) {
        MyqTotalFragment fragment = new MyqTotalFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement the callback.
        updateListener = (MyqTotalFragment$OnMyqAnswerUpdateListener) activity;
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
        repository = ((MyqActivity) getActivity()).getDataRepository();
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to -1 or an empty string, the same values used when there are
            // no arguments.
            entryPosition = arguments.getInt("entry_position", -1);
            entryId = arguments.getString("entry_id", "");
            groupId = arguments.getInt("group_id", -1);
        } else {
            entryPosition = -1;
            entryId = "";
            groupId = -1;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.myq_total_fragment, container, false);
        categoryView = (TextView) root.findViewById(R.id.categoryName);
        viewPager = (ViewPager) root.findViewById(R.id.viewPager);
        final View footer = root.findViewById(R.id.footer);
        // Keeps up to five pages on each side alive, so their bars and selection listeners survive
        // nearby swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnPageChangeListener(new MyqTotalFragment$1(this, footer));
        // Placeholder title until the load task sets the real one.
        categoryView.setText(R.string.all_question);

        // Switches between the progress view and the pager; the load task drives it.
        progressToggle = new ProgressShowToggle(root.getContext(), root.findViewById(R.id.progress), viewPager);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadTask = new MyqTotalFragment$2(this);
        loadTask.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A finished task needs no cancel; showResult also checks isCancelled, so a late result is
        // not applied to a torn-down view.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }
    }
}
