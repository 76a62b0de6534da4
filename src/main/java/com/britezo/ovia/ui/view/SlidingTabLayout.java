package com.britezo.ovia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.britezo.ovia.utils.ThemeAttrUtils;

import res.Dimens;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p/>
 * To use the component, simply add it to your view hierarchy. Then in your
 * Activity or Fragment call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 * <p/>
 * The colors can be customized in two ways. The first and simplest is to provide an array of colors
 * via {@link #setSelectedIndicatorColors(int...)}. The
 * alternative is via the {@link TabColorizer} interface which provides you complete control over
 * which color is used for any individual position.
 * <p/>
 * The views used as tabs can be customized by calling {@link #setTabViewIds(int, int)},
 * providing the id of a layout and it's inflate TextView respectively.
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class SlidingTabLayout extends HorizontalScrollView {
    // This is the only child of this HorizontalScrollView. Tabs are added to it, never to this
    // view.
    private final SlidingTabStrip tabStrip;

    private int tabViewLayoutId;
    private int tabViewTextId;
    private int scrollOffset;
    private int[] tabWeights;
    private OnTabClickListener onTabClickListener;
    private OnPageChangeListener pageChangeListener;
    private PageChangeListener internalPageChangeListener;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // 24dp in pixels, e.g. 48px at density 2.0. The first tab at rest is not offset.
        scrollOffset = (int) (24 * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    public void setTabViewIds(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextId = textViewId;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are always removed. With a null pager the strip stays empty.
        tabStrip.removeAllViews();

        if (this.viewPager != null && internalPageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(internalPageChangeListener);
            internalPageChangeListener = null;
        }

        this.viewPager = viewPager;
        if (viewPager != null) {
            internalPageChangeListener = new PageChangeListener();
            viewPager.addOnPageChangeListener(internalPageChangeListener);
            // The pager must already have an adapter, or getCount in populateTabs throws
            // NullPointerException.
            populateTabs();
        }
    }

    /**
     * Set the {@link TabColorizer} to be used by the tab strip.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    // Weights are read only in populateTabs, so they must be set before setViewPager.
    public void setTabWeights(int... tabWeights) {
        this.tabWeights = tabWeights;
    }

    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            android.widget.TextView tabTitleView;

            if (tabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // tabViewTextId must name a view inside that layout. If it is absent, the root is
                // used only when it is this package's TextView.
                tabTitleView = (TextView) tabView.findViewById(tabViewTextId);
            } else {
                tabTitleView = null;
            }

            // tabView can only be null here when no custom layout id is set.
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTitleView==null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }

            // One listener serves every tab. It finds the tab's index by identity in the strip.
            tabView.setOnClickListener(tabClickListener);

            int weight = 1;
            // Tabs past the end of tabWeights get weight 1. For example, weights {2} with three
            // tabs give 2, 1, 1.
            if (tabWeights != null && i < tabWeights.length) {
                weight = tabWeights[i];
            }

            // Width 0 with a weight, so the width comes from the tab's weight share rather than
            // its content.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight);

            tabStrip.addView(tabView, lp);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // An out-of-range index or an empty strip does nothing.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            // For example, tab left 300, offset 50 and scrollOffset 48 give a scrollX of 302.
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= scrollOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // The scroll position is restored to the pager's current tab when the view is
            // re-attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ThemeAttrUtils.getThemeColor(context, android.R.attr.textColorPrimaryInverse));

        textView.setTextSize(0, getResources().getDimension(Dimens.tab_text_size));

        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);

        textView.setAllCaps(true);

        // 16dp padding on every side, converted to pixels.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    public interface OnTabClickListener {
        void onTabClicked(int pos, final int activePos);
    }

    /**
     * Allows complete control over the colors drawn in the tab layout. Set with
     * {@link #setCustomTabColorizer(TabColorizer)}.
     */
    public interface TabColorizer {

        /**
         * @return color for the tab indicator at the provided {@code position}.
         */
        int getIndicatorColor(int position);

        /**
         * @return color for the tab divider at the provided {@code position}
         */
        int getDividerColor(int position);

    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks on views that are not in the strip are ignored.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    if (onTabClickListener != null) {
                        // The listener receives the page that was current before the switch,
                        // because setCurrentItem runs afterwards.
                        onTabClickListener.onTabClicked(i, viewPager.getCurrentItem());
                    }
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private class PageChangeListener implements OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final int tabStripChildCount = tabStrip.getChildCount();
            // Pager positions beyond the number of tabs are ignored.
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // The offset is a fraction of the current tab's width. For example, 0.5 of a 200px tab
            // gives 100px.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled keeps the strip in step. Moving it here
            // too would jump to the target page before the scroll finishes.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

}
