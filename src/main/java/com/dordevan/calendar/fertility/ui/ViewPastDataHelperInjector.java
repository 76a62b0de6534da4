package com.dordevan.calendar.fertility.ui;

import com.britezo.ovia.utils.ViewPastDataHelper;

public abstract class ViewPastDataHelperInjector {
    /**
     * Assigns the field directly, so it has to stay visible to this package.
     */
    public static void setViewPastDataHelper(FertilityCalendarFragment fertilityCalendarFragment, ViewPastDataHelper viewPastDataHelper) {
        fertilityCalendarFragment.viewPastDataHelper = viewPastDataHelper;
    }
}
