/*
 * Builds a vertical calendar widget from an inflated layout: a header with a month title and
 * prev/next buttons, a legend, and a ViewPager of months. setCalendar installs an adapter with a
 * very large page count and jumps to the middle page, MONTH_POSITION, so each position maps to the
 * start month shifted by (position - MONTH_POSITION). Each page view is tagged with its position,
 * which is how the selected page is found again. When a page is selected, its view becomes
 * mCurrentMonthView and the title is refreshed. When scrolling settles, the pager height animates
 * to that view's measured height, then the subclass hooks and the external prev/next listeners
 * fire.
 */
package com.britezo.fertility.ui.view;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britezo.fertility.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Base view showing a swipeable pager of months with a header.
 */
public abstract class BaseCalendarView extends LinearLayout {

    /**
     * Center page of the adapter, which maps to the month passed to setCalendar; position 5000003
     * maps to three months later.
     */
    private static final int MONTH_POSITION = 5000000;

    protected View mHeader;
    protected View mLegend;
    protected ImageButton mPrevBtn;
    protected ImageButton mNextBtn;
    protected TextView mMonthTitle;
    protected ViewPager mMonthPager;
    protected MonthView mCurrentMonthView;
    protected int mSpacingDays;
    /**
     * Comes from the headerColor attribute; the one-argument constructor reads no attributes, so
     * it stays 0 there.
     */
    protected int mHeaderColor;
    /**
     * The pending height animation, kept so a newer request can cancel one that is still queued.
     */
    private Runnable mRunnable;
    /**
     * Fired only after a page change settles, with the matching button as the view, so both swipes
     * and button taps reach these listeners through the pager callback.
     */
    OnClickListener mPrevListener;
    OnClickListener mNextListener;
    /**
     * Told when the first layout after setCalendar has bound the current month view.
     */
    OnInitListener mInitListener;

    public BaseCalendarView(Context context) {
        super(context);
        init();
    }

    public BaseCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = getResources();
        TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.BaseCalendarView, 0, 0);
        try {
            mHeaderColor = array.getColor(R.styleable.BaseCalendarView_headerColor,
                    res.getColor(R.color.default_header_color));
            mSpacingDays = array.getDimensionPixelSize(
                    R.styleable.BaseCalendarView_spacingDays, 0);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading a value throws.
            array.recycle();
        }
        // Runs after the attributes are read so the header gets the resolved color.
        init();
    }

    /**
     * Subclasses override this to add setup and must call super first, because it inflates the
     * views they use.
     */
    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Animates child visibility changes, such as a subclass showing the legend.
        setLayoutTransition(new LayoutTransition());

        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById lookups below can see them.
        LayoutInflater.from(getContext()).inflate(R.layout.calendar, this, true);

        mHeader = findViewById(R.id.calendar_month_header);
        mHeader.setBackgroundColor(mHeaderColor);

        mLegend = findViewById(R.id.calendar_legend);
        mLegend.setVisibility(GONE);

        mMonthTitle = (TextView) mHeader.findViewById(R.id.calendar_month_title);

        mPrevBtn = (ImageButton) mHeader.findViewById(R.id.calendar_prev);
        mPrevBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves the pager; the hooks and listeners run later, once the scroll
                // settles.
                shiftMonth(-1, true);
            }
        });

        mNextBtn = (ImageButton) mHeader.findViewById(R.id.calendar_next);
        mNextBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftMonth(1, true);
            }
        });

        mMonthPager = (ViewPager) findViewById(R.id.calendar_month_pager);
        mMonthPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Both counters start at MONTH_POSITION, the page setCalendar selects, so the first
            // settled move is measured from the center.
            private int selectedPage = MONTH_POSITION;
            private int lastPage = MONTH_POSITION;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                // Tags are the Integer positions set in instantiateItem; if that page has no view
                // yet, the lookup returns null and the current month is left unchanged.
                MonthView view = (MonthView) mMonthPager.findViewWithTag(selectedPage);
                if (view != null) {
                    // Runs while mCurrentMonthView still points at the outgoing month.
                    onPreChangeMonth();
                    mCurrentMonthView = view;
                    setupMonthTitle();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acting only on idle gives one callback per settled move, not one per
                // intermediate page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    setupMonthPagerHeight(true);

                    // Only the sign is used, so a jump from 5000000 to 5000002 before the pager
                    // goes idle fires a single next callback.
                    if (selectedPage - lastPage > 0) {
                        onNextMonthClick();
                        if (mNextListener != null) {
                            mNextListener.onClick(mNextBtn);
                        }
                    } else if (selectedPage - lastPage < 0) {
                        onPrevMonthClick();
                        if (mPrevListener != null) {
                            mPrevListener.onClick(mPrevBtn);
                        }
                    }
                    // Later moves are then compared with the page where the last scroll settled.
                    lastPage = selectedPage;
                }
            }
        });
    }

    /**
     * Called before the current month view changes
     */
    protected void onPreChangeMonth() {
    }

    /**
     * Hook run once after a settled forward move, before the external next listener.
     */
    protected void onNextMonthClick() {
    }

    protected void onPrevMonthClick() {
    }

    /**
     * Null until the first layout after setCalendar has run.
     */
    protected MonthView getMonthView() {
        return mCurrentMonthView;
    }

    final void setupMonthPagerHeight(boolean animate) {
        if (mCurrentMonthView != null) {
            if (animate) {
                // Cancels an animation that is queued but not yet run, so only the latest request
                // runs.
                removeCallbacks(mRunnable);
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        int oldHeight = mMonthPager.getLayoutParams().height;
                        int newHeight = mCurrentMonthView.getMeasuredHeight();
                        ObjectAnimator animator=ObjectAnimator.ofInt(new AnimateParamsWrapper(mMonthPager), "height", oldHeight, newHeight);
                        animator.setInterpolator(new AccelerateInterpolator());
                        animator.setDuration(200);
                        animator.start();
                    }
                };
                // Posting defers the measurement to after the current layout pass, when the new
                // month view has its measured height.
                post(mRunnable);
            } else {
                // Applies the size without animating; the first-layout callback in setCalendar
                // uses this path.
                mMonthPager.getLayoutParams().height = mCurrentMonthView.getMeasuredHeight();
            }
        }
    }

    final void setupMonthTitle() {
        if (mCurrentMonthView != null) {
            // Shows only the full month name in US English, such as "March", without the year.
            String date = mCurrentMonthView.getCalendar().getDisplayName(
                    Calendar.MONTH, Calendar.LONG_FORMAT, Locale.US);
            mMonthTitle.setText(date);
        }
    }

    /**
     * Valid only after the first-layout callback from setCalendar has set mCurrentMonthView.
     */
    public Calendar getCalendar() {
        return mCurrentMonthView.getCalendar();
    }

    public void setCalendar(Calendar calendar) {
        // A one-shot listener is registered before the adapter so that, once the pages are laid
        // out, the centered page can be found by tag and the title, height and init listener set
        // up.
        mMonthPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so this setup runs a single time for each setCalendar call.
                mMonthPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mCurrentMonthView = (MonthView) mMonthPager.findViewWithTag(mMonthPager.getCurrentItem());
                setupMonthTitle();
                setupMonthPagerHeight(false);
                if (mInitListener != null) {
                    mInitListener.onInitialized();
                }
            }
        });
        // Cloned so that later changes the caller makes to its Calendar don't shift the pages.
        MonthPagerAdapter monthPagerAdapter = new MonthPagerAdapter(this, (Calendar) calendar.clone());
        mMonthPager.setAdapter(monthPagerAdapter);
        // Not smooth-scrolled; it lands directly on the page for offset zero.
        mMonthPager.setCurrentItem(MONTH_POSITION);
    }

    /**
     * Moves relative to the page on screen, so repeated taps accumulate: two next taps advance two
     * months.
     */
    final void shiftMonth(int shift, boolean smoothMode) {
        mMonthPager.setCurrentItem(mMonthPager.getCurrentItem() + shift, smoothMode);
    }

    /**
     * Receives a fresh clone per page, already shifted to that page's month.
     */
    protected abstract MonthView createMonthView(Calendar calendar);

    public void setPrevMonthListener(OnClickListener prevMonthListener) {
        this.mPrevListener = prevMonthListener;
    }

    public void setNextMonthListener(OnClickListener nextMonthListener) {
        this.mNextListener = nextMonthListener;
    }

    public void setOnInitListener(OnInitListener initListener) {
        mInitListener = initListener;
    }

    public interface OnInitListener {
        void onInitialized();
    }

    class MonthPagerAdapter extends PagerAdapter {
        final BaseCalendarView calendarView;
        private Calendar calendar;

        MonthPagerAdapter(BaseCalendarView calendarView, Calendar calendar) {
            this.calendarView = calendarView;
            this.calendar = calendar;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base calendar is cloned first so it stays at the start month; Calendar.add also
            // rolls the year, so three pages back from February gives November of the previous
            // year.
            Calendar cloned = (Calendar) calendar.clone();
            cloned.add(Calendar.MONTH, (position - MONTH_POSITION));
            MonthView monthView = calendarView.createMonthView(cloned);
            monthView.setVerticalSpacing(calendarView.mSpacingDays);
            monthView.setHorizontalSpacing(calendarView.mSpacingDays);
            // The Integer position tag is the key for the findViewWithTag lookups above.
            monthView.setTag(position);
            container.addView(monthView);
            return monthView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // ViewPager destroys pages far from the current one, so tag lookups for them return
            // null.
            container.removeView((MonthView) object);
        }

        @Override
        public int getCount() {
            // Twice MONTH_POSITION, which leaves about five million months of paging on either
            // side of the start.
            return 10000000;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page key object is the page view itself.
            return view.equals(o);
        }
    }
}
