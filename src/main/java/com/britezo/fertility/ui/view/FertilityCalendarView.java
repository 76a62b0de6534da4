/*
 * Specializes the base calendar for fertility data: it shows the legend and builds
 * FertilityMonthView pages wired with the day click and double-click listeners. It clears the
 * highlight on the outgoing month before a page switch and sends data and highlights only to the
 * month on screen.
 */
package com.britezo.fertility.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.britezo.polonium.model.ResponseData;

import java.util.Calendar;
import java.util.List;

/**
 * Calendar view component.
 *
 */
public class FertilityCalendarView extends BaseCalendarView {

    private MonthView.OnDayClickListener mDayClickListener;
    private MonthView.OnDayClickListener mDayDoubleClickListener;

    public FertilityCalendarView(Context context) {
        super(context);
    }

    public FertilityCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FertilityCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        // The base setup must run first, because it inflates the legend and pager used below.
        super.init();
        mLegend.setVisibility(VISIBLE);
        mMonthPager.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected MonthView createMonthView(Calendar calendar) {
        FertilityMonthView monthView = new FertilityMonthView(getContext());
        // Listeners are copied into each page when it is created, so they should be set before
        // setCalendar; existing pages keep the ones they were built with.
        monthView.setOnDayClickListener(mDayClickListener);
        monthView.setOnDayDoubleClickListener(mDayDoubleClickListener);
        monthView.setCalendar(calendar);
        return monthView;
    }

    @Override
    protected void onPreChangeMonth() {
        // Called by the base class while the outgoing month is still current, so its highlight is
        // cleared before the new month takes over.
        getMonthView().clearHighlight();
    }

    @Override
    protected FertilityMonthView getMonthView() {
        return (FertilityMonthView) super.getMonthView();
    }

    public void setOnDayClickListener(MonthView.OnDayClickListener dayClickListener) {
        this.mDayClickListener = dayClickListener;
    }

    public void setOnDayDoubleClickListener(MonthView.OnDayClickListener dayDoubleClickListener) {
        this.mDayDoubleClickListener = dayDoubleClickListener;
    }

    public void setCalendarData(List<ResponseData> data) {
        // Only the month on screen gets this data; pages created later start without it.
        getMonthView().setData(data);
    }

    public void highlightDay(Calendar calendar) {
        // Like setCalendarData, this acts on the current month view only.
        getMonthView().highlightDate(calendar);
    }

}
