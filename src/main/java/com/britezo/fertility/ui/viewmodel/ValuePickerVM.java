/*
 * Holds the state of one picker row in a data-entry list, in one of three modes: whole number,
 * decimal or time. Each mode keeps a baseline value and a current selection, and hasChanged
 * compares the pair for the active mode. getChangedInt and getChangedDecimal return the selection
 * only when it differs from the baseline. Time changes are pushed to an optional poster as they
 * are set. Display settings come through chained setters that each return this, and copyFrom
 * duplicates state from another instance, cloning its calendars.
 */
package com.britezo.fertility.ui.viewmodel;

import android.content.res.Resources;

import com.britezo.fertility.services.events.TimeChangedObserver;
import com.britezo.fertility.services.events.TimeChangedPoster;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ValuePickerVM extends DataEntryViewModel implements ValuableEntry<ValuePickerVM> {

    /**
     * Sentinel meaning no integer choice; reset, clearSelection and getChangedInt all use it.
     */
    public static int UNSET_INT = -1;

    /**
     * Sentinel meaning no decimal choice; hasChanged compares it with != so it must match exactly.
     */
    public static double UNSET_DOUBLE = -1.0;

    public enum PickerType {
        INTEGER_PICKER, DECIMAL_PICKER, TIME_PICKER
    }

    /**
     * Chooses which value pair hasChanged and clearSelection act on.
     */
    public PickerType type;

    public int fallbackInt = UNSET_INT;

    /**
     * Current integer choice; it differs from pickedInt once only setSelectedInt has been called.
     */
    private int selectedInt = UNSET_INT;

    private double selectedDecimal = UNSET_DOUBLE;

    /**
     * Chosen time for TIME_PICKER; null means no time is set.
     */
    private Calendar time;

    /**
     * Reference moment captured at construction; setNow can replace it.
     */
    private Calendar now;

    /**
     * Integer baseline: setPickedInt writes it together with selectedInt, so right after that call
     * hasChanged is false.
     */
    private int pickedInt;

    private double pickedDecimal;

    /**
     * Starting time for TIME_PICKER. While it is null, hasChanged is true once a time is set.
     */
    private Calendar initialTime;

    public String title;

    public String subtitle;

    public int titleResId;

    public int hintResId;

    public int step;

    public int unit;

    public int arrayIndex;

    public int scale;

    public int suffixResId;

    public int minimum;

    public int maximum;

    public TimeChangedPoster poster;

    public TimeChangedObserver observer;

    private int rowType;

    private int[] values;

    /**
     * Passes 0 as the second base argument and records the current moment in now.
     */
    public ValuePickerVM(final int id, final PickerType type) {
        super(id, 0);
        this.type = type;
        this.now = GregorianCalendar.getInstance();
    }

    @Override
    protected void copyFrom(final DataEntryViewModel source) {
        // The cast throws ClassCastException if source is another DataEntryViewModel subtype.
        final ValuePickerVM copy = (ValuePickerVM)source;
        this.type = copy.type;
        this.minimum = copy.minimum;
        this.maximum = copy.maximum;
        this.selectedInt = copy.selectedInt;
        this.selectedDecimal = copy.selectedDecimal;
        // Calendars are mutable, so they are cloned to keep the two models from sharing one
        // instance; ints, doubles and strings are copied as they are.
        this.time = copy.time == null ? null : (Calendar)copy.time.clone();
        this.pickedInt = copy.pickedInt;
        this.pickedDecimal = copy.pickedDecimal;
        this.initialTime = copy.initialTime == null ? null : (Calendar)copy.initialTime.clone();
        this.now = copy.now == null ? null : (Calendar)copy.now.clone();
        this.title = copy.title;
        this.subtitle = copy.subtitle;
        this.titleResId = copy.titleResId;
        this.hintResId = copy.hintResId;
        this.step = copy.step;
        this.arrayIndex = copy.arrayIndex;
        this.scale = copy.scale;
        this.suffixResId = copy.suffixResId;
    }

    @Override
    public int getViewType() {
        // One fixed view type number is returned for every picker mode.
        return 3;
    }

    @Override
    public void reset() {
        // Clearing both halves of each pair makes hasChanged false in every mode, since time and
        // initialTime also become null.
        this.pickedInt = this.selectedInt = UNSET_INT;
        this.pickedDecimal = this.selectedDecimal = UNSET_DOUBLE;
        this.time = null;
        this.initialTime = null;
    }

    // True when the current value differs from the one the picker started with.
    public boolean hasChanged() {
        // Example: setPickedInt(5) then setSelectedInt(7) gives 5 != 7, so true; setSelectedInt(5)
        // afterwards gives false again.
        switch (type) {
            case INTEGER_PICKER:
                return pickedInt != selectedInt;
            case DECIMAL_PICKER:
                // Exact double comparison: 36.5 against 36.5 is unchanged, but a value reached by
                // arithmetic may differ in the last bit.
                return pickedDecimal != selectedDecimal;
            case TIME_PICKER:
                // With initialTime set, Calendar.equals decides, and a null time counts as changed
                // because equals(null) is false.
                return initialTime == null ? time != null : !initialTime.equals(time);
            default:
                throw new RuntimeException("Unknown picker type");
        }
    }

    public ValuePickerVM setMinimum(final int minimum) {
        this.minimum = minimum;
        return this;
    }

    public ValuePickerVM setMaximum(final int maximum) {
        this.maximum = maximum;
        return this;
    }

    public ValuePickerVM setFallbackInt(final int selected) {
        this.fallbackInt = selected;
        return this;
    }

    public ValuePickerVM setSelectedInt(final int selected) {
        this.selectedInt = selected;
        return this;
    }

    public ValuePickerVM setSelectedDecimal(final double selected) {
        this.selectedDecimal = selected;
        return this;
    }

    public ValuePickerVM setTime(final Calendar time) {
        // Setting a time, including null, notifies the poster when one is attached.
        this.time = time;
        if (poster != null) {
            poster.postTimeChanged(time);
        }
        return this;
    }

    public Calendar getTime() {
        return time;
    }

    public Calendar getNow() {
        return now;
    }

    public ValuePickerVM setNow(final Calendar now) {
        this.now = now;
        return this;
    }

    /**
     * Sets baseline and selection together, so the new value starts out unchanged.
     */
    public ValuePickerVM setPickedInt(final int picked) {
        this.pickedInt = picked;
        return setSelectedInt(picked);
    }

    public ValuePickerVM setPickedDecimal(final double picked) {
        this.pickedDecimal = picked;
        return setSelectedDecimal(picked);
    }

    public int getSelectedInt() {
        return selectedInt;
    }

    public double getSelectedDecimal() {
        return selectedDecimal;
    }

    public int getChangedInt() {
        // Example: picked 5 and selected 5 returns -1; picked 5 and selected 8 returns 8.
        return hasChanged() ? selectedInt : UNSET_INT;
    }

    public double getChangedDecimal() {
        // hasChanged follows type, so on an INTEGER_PICKER this returns selectedDecimal only when
        // the integer pair differs.
        return hasChanged() ? selectedDecimal : UNSET_DOUBLE;
    }

    public ValuePickerVM setTitle(String title) {
        this.title = title;
        return this;
    }

    public ValuePickerVM setUnit(int unit) {
        this.unit = unit;
        return this;
    }

    public ValuePickerVM setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public ValuePickerVM setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public ValuePickerVM setHintResId(int hintResId) {
        this.hintResId = hintResId;
        return this;
    }

    public ValuePickerVM setStep(int step) {
        this.step = step;
        return this;
    }

    public ValuePickerVM setScale(int scale) {
        this.scale = scale;
        return this;
    }

    public ValuePickerVM setSuffixResId(int suffixResId) {
        this.suffixResId = suffixResId;
        return this;
    }

    public ValuePickerVM setPoster(TimeChangedPoster poster) {
        this.poster = poster;
        return this;
    }

    public ValuePickerVM setObserver(TimeChangedObserver observer) {
        this.observer = observer;
        return this;
    }

    // The title id may name a plain string or a string array indexed by arrayIndex.
    public String getTitle(Resources res) {
        String title;
        try {
            title = res.getString(titleResId);
        }catch (Resources.NotFoundException ex) {
            // If titleResId names neither kind of resource this lookup throws too, and an
            // arrayIndex past the end throws ArrayIndexOutOfBoundsException.
            title = res.getStringArray(titleResId)[arrayIndex];
        }
        return title;
    }

    /**
     * Clears only the selection and keeps the baseline, so after setPickedInt(5) hasChanged turns
     * true; for TIME_PICKER with null initialTime it turns false. Time is cleared directly,
     * without notifying the poster.
     */
    public void clearSelection() {
        switch (type) {
            case INTEGER_PICKER:
                selectedInt = UNSET_INT;
                break;
            case DECIMAL_PICKER:
                selectedDecimal = UNSET_DOUBLE;
                break;
            case TIME_PICKER:
                time = null;
                break;
        }
    }

    @Override
    public int getRowType() {
        // Returns whatever setRowType stored, or 0 until it is called.
        return rowType;
    }

    public ValuePickerVM setRowType(final int rowType) {
        this.rowType = rowType;
        return this;
    }

    @Override
    public int [] getValues() {
        return values;
    }

    public ValuePickerVM setValues(final int... values) {
        // A varargs array is stored without copying, so an array passed in explicitly stays shared
        // with the caller.
        this.values = values;
        return this;
    }
}
