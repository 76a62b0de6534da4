/*
 * Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview), which no
 * registry serves (1.4.3 lacks the members the app calls). A plain working month view written from
 * the app's callers: a header (previous arrow, month title, next arrow), a row of week day names and
 * a grid of day cells. Days can be selected (none, single or multiple), long-pressed and decorated;
 * the arrows page months within the minimum and maximum dates.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.DayFormatter;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A month grid that is rebuilt from scratch and paged only by its two arrows. The library pages
 * months by swiping through a pager and also offers a week display mode. This stub has no swipe
 * and shows whole months only. Most setters end in rebuild, which makes the header, the week day
 * row and every day cell anew from currentMonth, state, selectedDates and decorators. The header
 * text, arrow and week day background setters change their view directly instead.
 */
public class MaterialCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    /**
     * The library also has SELECTION_MODE_RANGE, which is absent here. A mode of 3 passed to
     * setSelectionMode is stored and clears nothing. Because only NONE and SINGLE are tested, it
     * then behaves like SELECTION_MODE_MULTIPLE: each tapped day is added and a second tap removes
     * it.
     */
    public static final int SELECTION_MODE_MULTIPLE = 2;

    public static final int SHOW_NONE = 0;
    /**
     * The library defines further show flags, such as out-of-range and decorated-disabled days,
     * and combinations of them. This stub has only this bit, and dayCell tests no other, so any
     * other bit passed to setShowOtherDates has no effect.
     */
    public static final int SHOW_OTHER_MONTHS = 1;

    private static final int WEEKS_MAX = 6;
    private static final DateTimeFormatter TITLE_FORMAT = DateTimeFormatter.ofPattern("LLLL yyyy");

    private final LinearLayout header;
    private final ImageView buttonPast;
    private final TextView title;
    private final ImageView buttonFuture;
    private final LinearLayout weekDayRow;
    private final LinearLayout grid;

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final Set<CalendarDay> selectedDates = new LinkedHashSet<>();

    private State state = new State(new StateBuilder());
    private CalendarDay currentMonth = firstOfMonth(CalendarDay.today());
    private int selectionMode = SELECTION_MODE_SINGLE;
    private int showOtherDates = SHOW_NONE;
    private boolean dynamicHeight = false;
    private int tileHeightPx;
    private int dateTextAppearance = 0;
    private int weekDayTextAppearance = 0;
    private int selectionColor = Color.GRAY;
    private DayFormatter contentDescriptionFormatter = null;

    private OnDateSelectedListener dateSelectedListener;
    private OnDateLongClickListener dateLongClickListener;
    private OnMonthChangedListener monthChangedListener;
    private OnCalendarInteractionListener interactionListener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tileHeightPx = dpToPx(44);

        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        buttonPast = new ImageView(context);
        buttonFuture = new ImageView(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.addView(buttonPast, new LayoutParams(tileHeightPx, tileHeightPx));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(buttonFuture, new LayoutParams(tileHeightPx, tileHeightPx));
        buttonPast.setScaleType(ImageView.ScaleType.CENTER);
        buttonFuture.setScaleType(ImageView.ScaleType.CENTER);
        buttonPast.setOnClickListener(v -> goToMonth(currentMonth.getDate().minusMonths(1)));
        buttonFuture.setOnClickListener(v -> goToMonth(currentMonth.getDate().plusMonths(1)));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        weekDayRow = new LinearLayout(context);
        weekDayRow.setOrientation(HORIZONTAL);
        addView(weekDayRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        rebuild();
    }

    // ---- appearance ----

    public void setDynamicHeightEnabled(boolean enabled) {
        dynamicHeight = enabled;
        rebuild();
    }

    public void setHeaderTextAppearance(int resId) {
        title.setTextAppearance(resId);
    }

    public void setWeekDayTextAppearance(int resId) {
        weekDayTextAppearance = resId;
        rebuild();
    }

    public void setDateTextAppearance(int resId) {
        dateTextAppearance = resId;
        rebuild();
    }

    /** resId is a colour resource. */
    public void setWeekDayBackgroundColor(int colorResId) {
        weekDayRow.setBackgroundColor(getContext().getColor(colorResId));
    }

    public void setSelectionColor(int color) {
        selectionColor = color;
        rebuild();
    }

    public void setTileHeightDp(int dp) {
        tileHeightPx = dpToPx(dp);
        rebuild();
    }

    public int getTileHeight() {
        return tileHeightPx;
    }

    public void setLeftArrow(int drawableRes) {
        buttonPast.setImageResource(drawableRes);
    }

    public void setRightArrow(int drawableRes) {
        buttonFuture.setImageResource(drawableRes);
    }

    public void setContentDescriptionArrowPast(CharSequence description) {
        buttonPast.setContentDescription(description);
    }

    public void setContentDescriptionArrowFuture(CharSequence description) {
        buttonFuture.setContentDescription(description);
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        rebuild();
    }

    public int getShowOtherDates() {
        return showOtherDates;
    }

    public void setDayFormatterContentDescription(DayFormatter formatter) {
        contentDescriptionFormatter = formatter;
        rebuild();
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        title.setOnClickListener(listener);
    }

    // ---- decorators ----

    public void addDecorator(DayViewDecorator decorator) {
        if (decorator != null) {
            decorators.add(decorator);
            rebuild();
        }
    }

    public void clearDecorators() {
        decorators.clear();
        rebuild();
    }

    public void invalidateDecorators() {
        rebuild();
    }

    // ---- months ----

    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    public void setCurrentDate(CalendarDay day) {
        if (day != null) {
            goToMonth(day.getDate());
        }
    }

    public void setCurrentDate(LocalDate date) {
        setCurrentDate(CalendarDay.from(date));
    }

    private void goToMonth(LocalDate date) {
        CalendarDay month = firstOfMonth(CalendarDay.from(date));
        CalendarDay min = state.minimumDate;
        CalendarDay max = state.maximumDate;
        if (min != null && month.isBefore(firstOfMonth(min))) month = firstOfMonth(min);
        if (max != null && month.isAfter(firstOfMonth(max))) month = firstOfMonth(max);
        boolean changed = !month.equals(currentMonth);
        currentMonth = month;
        rebuild();
        if (changed && monthChangedListener != null) {
            monthChangedListener.onMonthChanged(this, currentMonth);
        }
    }

    // ---- selection ----

    public void setSelectionMode(int mode) {
        selectionMode = mode;
        if (mode == SELECTION_MODE_NONE) {
            selectedDates.clear();
        } else if (mode == SELECTION_MODE_SINGLE && selectedDates.size() > 1) {
            CalendarDay last = getSelectedDate();
            selectedDates.clear();
            selectedDates.add(last);
        }
        rebuild();
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    /** The most recently selected day, or null. */
    public CalendarDay getSelectedDate() {
        CalendarDay last = null;
        for (CalendarDay day : selectedDates) {
            last = day;
        }
        return last;
    }

    public List<CalendarDay> getSelectedDates() {
        return new ArrayList<>(selectedDates);
    }

    public void setSelectedDate(CalendarDay day) {
        selectedDates.clear();
        if (day != null && selectionMode != SELECTION_MODE_NONE) {
            selectedDates.add(day);
        }
        rebuild();
    }

    public void setSelectedDate(LocalDate date) {
        setSelectedDate(CalendarDay.from(date));
    }

    public void setDateSelected(CalendarDay day, boolean selected) {
        if (day == null || selectionMode == SELECTION_MODE_NONE) return;
        if (selected) {
            if (selectionMode == SELECTION_MODE_SINGLE) selectedDates.clear();
            selectedDates.add(day);
        } else {
            selectedDates.remove(day);
        }
        rebuild();
    }

    public void clearSelection() {
        selectedDates.clear();
        rebuild();
    }

    /** A tap on a day of the shown month: updates the selection and tells the listener. */
    protected void onDateClicked(CalendarDay date, boolean nowSelected) {
        if (selectionMode == SELECTION_MODE_NONE) return;
        setDateSelected(date, nowSelected);
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(this, date, nowSelected);
        }
    }

    // ---- listeners ----

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setOnDateLongClickListener(OnDateLongClickListener listener) {
        dateLongClickListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthChangedListener = listener;
    }

    public void setInteractionListener(OnCalendarInteractionListener listener) {
        interactionListener = listener;
    }

    // ---- state ----

    public State state() {
        return state;
    }

    public StateBuilder newState() {
        return new StateBuilder();
    }

    /** First day of week and date limits; change them through edit() ... commit(). */
    public class State {
        final DayOfWeek firstDayOfWeek;
        final CalendarDay minimumDate;
        final CalendarDay maximumDate;

        State(StateBuilder builder) {
            firstDayOfWeek = builder.firstDayOfWeek;
            minimumDate = builder.minimumDate;
            maximumDate = builder.maximumDate;
        }

        public StateBuilder edit() {
            StateBuilder builder = new StateBuilder();
            builder.firstDayOfWeek = firstDayOfWeek;
            builder.minimumDate = minimumDate;
            builder.maximumDate = maximumDate;
            return builder;
        }
    }

    public class StateBuilder {
        DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
        CalendarDay minimumDate;
        CalendarDay maximumDate;

        public StateBuilder setFirstDayOfWeek(DayOfWeek day) {
            firstDayOfWeek = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimumDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maximumDate = day;
            return this;
        }

        public void commit() {
            state = new State(this);
            goToMonth(currentMonth.getDate());
        }
    }

    // ---- drawing ----

    private void rebuild() {
        if (grid == null) return;
        title.setText(currentMonth.getDate().format(TITLE_FORMAT));
        CalendarDay min = state.minimumDate;
        CalendarDay max = state.maximumDate;
        buttonPast.setEnabled(min == null || firstOfMonth(min).isBefore(currentMonth));
        buttonFuture.setEnabled(max == null || firstOfMonth(max).isAfter(currentMonth));
        buttonPast.setAlpha(buttonPast.isEnabled() ? 1f : 0.3f);
        buttonFuture.setAlpha(buttonFuture.isEnabled() ? 1f : 0.3f);

        weekDayRow.removeAllViews();
        DayOfWeek firstDay = state.firstDayOfWeek;
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.CENTER);
            if (weekDayTextAppearance != 0) name.setTextAppearance(weekDayTextAppearance);
            name.setText(firstDay.plus(i).getDisplayName(TextStyle.SHORT, Locale.getDefault()));
            weekDayRow.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }

        grid.removeAllViews();
        LocalDate first = currentMonth.getDate();
        int offset = (first.getDayOfWeek().getValue() - firstDay.getValue() + 7) % 7;
        LocalDate start = first.minusDays(offset);
        int weeks = dynamicHeight ? (offset + first.lengthOfMonth() + 6) / 7 : WEEKS_MAX;
        for (int w = 0; w < weeks; w++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            for (int d = 0; d < 7; d++) {
                row.addView(dayCell(CalendarDay.from(start.plusDays(w * 7L + d))),
                        new LayoutParams(0, tileHeightPx, 1f));
            }
            grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private View dayCell(CalendarDay day) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        if (dateTextAppearance != 0) cell.setTextAppearance(dateTextAppearance);
        boolean inMonth = day.getMonth() == currentMonth.getMonth() && day.getYear() == currentMonth.getYear();
        if (!inMonth && (showOtherDates & SHOW_OTHER_MONTHS) == 0) {
            cell.setVisibility(INVISIBLE);
            return cell;
        }
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) decorator.decorate(facade);
        }
        SpannableString text = new SpannableString(String.valueOf(day.getDay()));
        for (Object span : facade.spans) {
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        cell.setText(text);
        if (contentDescriptionFormatter != null) {
            cell.setContentDescription(contentDescriptionFormatter.format(day));
        }
        boolean enabled = inMonth && day.isInRange(state.minimumDate, state.maximumDate);
        cell.setEnabled(enabled);
        cell.setAlpha(enabled ? 1f : 0.4f);
        boolean selected = selectedDates.contains(day);
        cell.setSelected(selected);
        if (selected) {
            Drawable background = facade.selectionDrawable;
            if (background == null) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(selectionColor);
                background = circle;
            }
            cell.setBackground(background);
        }
        if (enabled) {
            cell.setOnClickListener(v -> {
                if (interactionListener != null) interactionListener.onCalendarInteraction(this);
                onDateClicked(day, !selectedDates.contains(day));
            });
            cell.setOnLongClickListener(v -> {
                if (interactionListener != null) interactionListener.onCalendarInteraction(this);
                if (dateLongClickListener == null) return false;
                dateLongClickListener.onDateLongClick(this, day);
                return true;
            });
        }
        return cell;
    }

    private static CalendarDay firstOfMonth(CalendarDay day) {
        return CalendarDay.from(day.getYear(), day.getMonth(), 1);
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
