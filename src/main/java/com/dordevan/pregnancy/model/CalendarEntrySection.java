/*
 * Keeps the calendar entries of one notes section and answers which of them fall on a given day.
 * setData sorts the list by day, and getDataByDate relies on that order to binary-search for one
 * matching entry and then walk outward while neighbours share the day. The matches are finally
 * reordered with the finer comparator.
 */
package com.dordevan.pregnancy.model;

import com.britezo.ovia.data.model.calendar.CalendarNotesSection;
import com.britezo.ovia.data.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarEntrySection {

    /**
     * Orders the entries of a single day. Equality comes from DateTimeUtils.isSameDate, not from the
     * isSameDay check used to collect them.
     */
    private static final Comparator<CalendarEntryData> ORDER_COMPARATOR =
            (lhs, rhs) -> {
                if (DateTimeUtils.isSameDate(lhs.getDateCalendar(), rhs.getDateCalendar())) {
                    return 0;
                }
                if (lhs.getDateCalendar().before(rhs.getDateCalendar())) {
                    return -1;
                } else {
                    return 1;
                }
            };

    private final CalendarNotesSection calendarNotesSection;
    private List<CalendarEntryData>    mData;


    public CalendarEntrySection(CalendarNotesSection notesSection) {
        this.calendarNotesSection = notesSection;
    }


    /**
     * @return Calendar Entry Notes Section information.
     */
    public CalendarNotesSection getCalendarNotesSection() {
        return calendarNotesSection;
    }

    /**
     * A null date, no data yet, or an empty list all yield an immutable empty list; no entry on
     * the day yields an empty modifiable list.
     */
    public List<CalendarEntryData> getDataByDate(Calendar date) {
        if (date == null || mData == null || mData.isEmpty()) {
            return Collections.emptyList();
        }

        List<CalendarEntryData> result = new ArrayList<>();
        // The probe has only its calendar set, so binarySearch compares it by day through
        // compareTo.
        CalendarEntryData compareData = new CalendarEntryData();

        compareData.setDateCalendar(date);
        int i = Collections.binarySearch(mData, compareData);
        int size = mData.size();
        // binarySearch may land on any entry of that day; the two loops below gather the earlier
        // and then the later same-day neighbours, so the result is out of order until sorted.
        if (i > -1) {
            result.add(mData.get(i));
            //find previous same dates
            int index = i - 1;
            while (index >= 0 && DateTimeUtils.isSameDay(mData.get(index).getDateCalendar(), date)) {
                result.add(mData.get(index));
                --index;
            }

            index = i + 1;
            while (index < size && DateTimeUtils.isSameDay(mData.get(index).getDateCalendar(), date)) {
                result.add(mData.get(index));
                index++;
            }
        }

        // One or no match needs no sorting.
        if (result.size() > 1) {
            Collections.sort(result, ORDER_COMPARATOR);
        }

        return result;
    }

    public int getId() {
        return calendarNotesSection.getId();
    }

    /**
     * Sorts the caller's list in place and keeps that same list, so later changes to it affect
     * lookups and can break the sorted order binarySearch needs; a null list throws.
     */
    public void setData(List<CalendarEntryData> data) {
        mData = data;
        Collections.sort(mData);
    }

}
