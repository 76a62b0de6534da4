/*
 * Holds one calendar entry: its date string, display text, title, image, divider and selection
 * flags, plus the TrackData it came from. The date string is parsed into a Calendar only on first
 * request and then cached. Entries order by day alone, so sorting a list keeps same-day entries
 * next to each other, which the section lookup depends on.
 */
package com.dordevan.pregnancy.model;

import androidx.annotation.NonNull;

import com.dordevan.doctorappointment.data.model.TrackData;
import com.britezo.ovia.data.utils.DateTimeUtils;

import java.util.Calendar;

public class CalendarEntryData implements Comparable<CalendarEntryData> {
    private String  mDateTime;
    private String  mText;
    private String  mTitle;
    private String  mImage;
    private boolean isDividerVisible;
    private boolean isSelected;

    private TrackData mOriginalValue;

    /**
     * Cache for the parsed date; mDateTime has no setter, so once filled the cache matches the
     * string it was parsed from.
     */
    private Calendar mDateCalendar;

    /**
     * Leaves the date string null, so setDateCalendar must be called before any comparison or
     * getDateCalendar would parse null; CalendarEntrySection builds its search probe this way.
     */
    CalendarEntryData() {
        isDividerVisible = false;
        isSelected = false;
    }

    public CalendarEntryData(String dateTime, String text, boolean dividerVisible) {
        isSelected = false;
        mDateTime = dateTime;
        mText = text;
        isDividerVisible = dividerVisible;
    }


    /**
     * Parses on the first call and reuses the result afterwards, so every comparison after that
     * costs no parsing.
     */
    public Calendar getDateCalendar() {
        if (mDateCalendar == null) {
            mDateCalendar = DateTimeUtils.parseCalendarWith(mDateTime, DateTimeUtils.DATE_FORMAT);
        }
        return mDateCalendar;
    }

    public String getDateTime() {
        return mDateTime;
    }

    public String getImage() {
        return mImage;
    }

    @NonNull
    public TrackData getOriginalValue() {
        return mOriginalValue;
    }

    public String getText() {
        return mText;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    void setDateCalendar(Calendar dateCalendar) {
        mDateCalendar = dateCalendar;
    }

    public void setDividerVisibility(boolean visible) {
        isDividerVisible = visible;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setOriginalValue(TrackData originalValue) {
        mOriginalValue = originalValue;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public boolean showDivider() {
        return isDividerVisible;
    }

    /**
     * Any two times on the same day compare equal, so entries at 9:00 and 18:00 on one date return
     * 0; otherwise the earlier calendar sorts first.
     */
    @Override
    public int compareTo(@NonNull CalendarEntryData another) {
        if (DateTimeUtils.isSameDay(getDateCalendar(), another.getDateCalendar())) {
            return 0;
        }
        if (getDateCalendar().before(another.getDateCalendar())) {
            return -1;
        } else {
            return 1;
        }
    }
}
