/*
 * Holds the state of one calendar day cell: its Calendar, a formatted date string and day-of-month
 * label computed once in the constructor, and mutable flags for selected, today, ovulation,
 * period, fertile and marked. Padding cells keep a date but show an empty label. Changing the held
 * Calendar later does not update the precomputed strings.
 */
package com.britezo.fertility.ui.view;

import com.britezo.polonium.utils.DateUtils;

import java.util.Calendar;

public class CalendarItem {

    private Calendar calendar;
    private String formattedDate;
    private String dayLabel;
    private boolean selected;
    private boolean today;
    private boolean ovulation;
    private boolean period;
    private boolean fertile;
    private boolean marked;
    private boolean padding;

    public CalendarItem(Calendar calendar) {
        // Creates a regular, non-padding cell; all the flags start false.
        this(calendar, false);
    }

    public CalendarItem(Calendar calendar, boolean padding) {
        this.calendar = calendar;
        this.padding = padding;
        // Computed once here from the Calendar as it is now.
        this.formattedDate = DateUtils.formatDate(calendar);
        this.dayLabel = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public String getFormattedDate() {
        return formattedDate;
    }

    public String getDayLabel() {
        // A cell for the 7th shows "7", while a padding cell shows "" whatever its date.
        return padding ? "" : dayLabel;
    }

    public boolean isPadding() {
        return padding;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isToday() {
        return today;
    }

    public boolean isOvulation() {
        return ovulation;
    }

    public boolean isPeriod() {
        return period;
    }

    public boolean isFertile() {
        return fertile;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public void setOvulation(boolean ovulation) {
        this.ovulation = ovulation;
    }

    public void setPeriod(boolean period) {
        this.period = period;
    }

    public void setFertile(boolean fertile) {
        this.fertile = fertile;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

}
