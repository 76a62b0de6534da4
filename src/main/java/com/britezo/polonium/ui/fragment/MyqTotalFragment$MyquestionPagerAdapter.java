/*
 * Supplies the question pager with one page per question. instantiateItem inflates a page, sets
 * the question text and a default typeface on two description views, and adds one progress bar per
 * answer showing its percentage and label. The bars are joined by a new selection listener. The
 * page view itself is the key: instantiateItem returns it and isViewFromObject compares by
 * equality.
 */
package com.britezo.polonium.ui.fragment;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import com.britezo.polonium.R;
import com.britezo.polonium.model.MyQuestion;
import com.britezo.polonium.model.MyqAnswer;
import com.britezo.polonium.services.utils.Font;
import com.britezo.polonium.ui.view.CompoundProgressBar;
import com.britezo.polonium.ui.view.TextView;

import java.util.List;

class MyqTotalFragment$MyquestionPagerAdapter extends PagerAdapter {
    /**
     * The same list the fragment keeps in its questions field; positions index it directly.
     */
    List<MyQuestion> questions;
    /**
     * The fragment passes its activity; used to create bars and load the switcher animations.
     */
    Context context;
    MyqTotalFragment fragment;

    public MyqTotalFragment$MyquestionPagerAdapter(MyqTotalFragment fragment, Context context,
                             List<MyQuestion> questions) {
        super();
        this.fragment = fragment;
        this.questions = questions;
        this.context = context;
    }

    public int getCount() {
        // An empty list gives a pager with no pages.
        return questions.size();
    }

    public MyQuestion getQuestion(int position) {
        return questions.get(position);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.
                myq_viewpager_item, container, false);
        MyQuestion question = questions.get(position);
        TextView quetionView = (TextView) view.findViewById(
                R.id.question);
        TextSwitcher descriptionSwitcher = (TextSwitcher) view.findViewById(R.id.switcher);

        applyTypefaces(view);
        quetionView.setText(question.getText());
        LinearLayout barContainer = (LinearLayout) view.findViewById(R.id.answerContainer);
        // One params object is reused for every bar: full width, height fitting each bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // One listener per page keeps the single-choice group and the counter flag local to this
        // page.
        MyqTotalFragment$MyquestionPagerAdapter$OnGroupItemSelectedListener itemSelectedListener = new MyqTotalFragment$MyquestionPagerAdapter$OnGroupItemSelectedListener(this, descriptionSwitcher);
        CompoundProgressBar selectedBar = null;
        for (MyqAnswer answer : question.getAnswers()) {
            CompoundProgressBar bar = new CompoundProgressBar(context);
            bar.setProgress(answer.getPercentage());
            bar.setDescription(answer.getLabel());
            bar.setLayoutParams(params);
            // If several answers are flagged as the user's, the last one in the list wins.
            if (answer.getUserAnswer()) {
                selectedBar = bar;
            }
            // The tag links the bar back to its answer for the selection listener.
            bar.setTag(answer);
            itemSelectedListener.addBar(bar);
            barContainer.addView(bar);
        }
        container.addView(view);
        // Applied after the page is added and every bar is registered, so the restored choice sees
        // the complete group.
        if (selectedBar != null) {
            selectedBar.setChecked(true, false);
        }
        return view;
    }

    private void applyTypefaces(View view) {
        android.widget.TextView descriptionView1 = (android.widget.TextView) view.findViewById(R.id.description1);
        android.widget.TextView descriptionView2 = (android.widget.TextView) view.findViewById(R.id.description2);
        descriptionView1.setTypeface(Font.DEFAULT.getTypeface(fragment.getActivity()));
        descriptionView2.setTypeface(Font.DEFAULT.getTypeface(fragment.getActivity()));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem returned.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

}
