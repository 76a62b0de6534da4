/*
 * Reacts to page changes in the question pager. The first time a page after the first is selected,
 * it fades the footer out over one second. Whenever the fragment shows category names, it puts the
 * selected question's category in the header. The flag keeps the fade to a single run.
 */
package com.britezo.polonium.ui.fragment;

import android.animation.ObjectAnimator;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.britezo.polonium.model.MyQuestion;

class MyqTotalFragment$1 implements ViewPager.OnPageChangeListener {
    final MyqTotalFragment fragment;
    final View footer;

    /**
     * Set once and never reset, so swiping back to page 0 neither restores nor re-fades the
     * footer.
     */
    boolean animationStarted = false;

    MyqTotalFragment$1(MyqTotalFragment fragment, View footer) {
        this.fragment = fragment;
        this.footer = footer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position > 0 && !animationStarted) {
            animationStarted = true;
            ObjectAnimator animation = ObjectAnimator.ofFloat(footer, "alpha", 1f, 0f);
            animation.setDuration(1000);
            animation.start();
            animation.addListener(new MyqTotalFragment$1$1(this));
        }
        if (fragment.showCategoryName) {
            // The position indexes the same list the fragment's adapter was built from after
            // loading.
            MyQuestion question = fragment.pagerAdapter.getQuestion(position);
            fragment.categoryView.setText(question.getCategoryName());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
