/*
 * Calendar screen that shows a month grid coloured by month-wide data and, under it, a panel of
 * fifteen tracked values for the selected day. onCreate fixes the selected date and the data type
 * lists. onViewCreated wires the views and builds the panel two cells per row, and the calendar
 * view's init listener then starts both the month and the day request. The month callback fills
 * the grid, and the day callback fills each DayDataItem and rebinds the cells. selectedDate is
 * shared state: day clicks, month changes, both loaders and the tracking screens all read or
 * replace it.
 */
package com.britezo.fertility.ui.fragments;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.activities.MainActivity;
import com.britezo.fertility.ui.view.BaseCalendarView;
import com.britezo.fertility.ui.view.FertilityCalendarView;
import com.britezo.fertility.ui.view.MonthView;
import com.britezo.fertility.utils.factories.DataConverter;
import com.britezo.polonium.model.ResponseData;
import com.britezo.polonium.network.CallbackAdapter;
import com.britezo.polonium.network.RestCallback;
import com.britezo.polonium.ui.untils.ProgressShowToggle;
import com.britezo.polonium.ui.view.EmptyContentHolderView;
import com.britezo.polonium.ui.view.ProgressSpinnerView;
import com.britezo.polonium.ui.view.TextView;
import com.britezo.polonium.utils.DateUtils;
import com.britezo.polonium.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CalendarFragment extends FertilityBaseFragment implements
        EmptyContentHolderView.OnRequestContentListener {

    /**
     * Replaced on day clicks and month changes; both loaders and the tracking screens read it.
     */
    Calendar selectedDate;

    TextView dateLabel;

    ProgressSpinnerView spinner;

    ImageButton trackButton;

    FertilityCalendarView calendarView;

    ProgressShowToggle calendarToggle;
    ProgressShowToggle dayToggle;

    ProgressBar rangeProgress;
    View emptyView;

    /**
     * Order matters: index i goes to row i / 2, in the first cell when i is even and the second
     * when i is odd.
     */
    List<DayDataItem> dayItems;
    private LinearLayout dayRows;
    /**
     * Type lists are joined once here and reused for every month and day request.
     */
    private String rangeDataTypes;
    private String dayDataTypes;

    public static CalendarFragment newInstance(Calendar currentCalendar) {
        CalendarFragment calendarFragment = new CalendarFragment();
        Bundle args = new Bundle();
        // The calendar is cloned, so later changes to the caller's instance do not reach this
        // fragment; Calendar is Serializable, so it fits in the Bundle.
        args.putSerializable("current_calendar", (Calendar) currentCalendar.clone());
        calendarFragment.setArguments(args);
        return calendarFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to now when no date argument was passed.
        selectedDate = Calendar.getInstance();
        if (getArguments() != null) {
            Calendar savedDate = (Calendar) getArguments().getSerializable("current_calendar");
            if (savedDate != null) {
                selectedDate = savedDate;
            }
        }
        // Types requested for every day of the displayed month.
        rangeDataTypes = Utils.join(1001, 32, 31, 12, 97, 10, 1066);

        // Includes every dayItems type plus 94, 97, 139 and 16, which handleDayData merges into
        // items 10, 11 and 96. If a merged type is missing from the response, it is skipped.
        dayDataTypes = Utils.join(10, 94, 97, 11, 139, 12, 17, 18, 29, 14, 15, 68, 67, 19, 66, 96, 16, 20, 21);

        // Each item pairs a data type with a colour resource and a one-character symbol shown in a
        // coloured dot; value stays null until the first day response or clear.
        dayItems = new ArrayList<>();
        dayItems.add(new DayDataItem(this, 10, R.color.daily_birth_control, 'B'));
        dayItems.add(new DayDataItem(this, 12, R.color.daily_birth_control, 'H'));
        dayItems.add(new DayDataItem(this, 11, R.color.daily_preferred_bct, 'G'));
        dayItems.add(new DayDataItem(this, 15, R.color.daily_birth_control, 'M'));
        dayItems.add(new DayDataItem(this, 14, R.color.daily_other, 'L'));
        dayItems.add(new DayDataItem(this, 29, R.color.daily_bbt, 'K'));
        dayItems.add(new DayDataItem(this, 17, R.color.daily_ovulation, 'I'));
        dayItems.add(new DayDataItem(this, 18, R.color.daily_ovulation_lh, 'J'));
        dayItems.add(new DayDataItem(this, 68, R.color.daily_cp, 'F'));
        dayItems.add(new DayDataItem(this, 67, R.color.daily_preferred_bct, 'C'));
        dayItems.add(new DayDataItem(this, 19, R.color.daily_bbt, '?'));
        dayItems.add(new DayDataItem(this, 66, R.color.daily_other, 'D'));
        dayItems.add(new DayDataItem(this, 96, R.color.daily_ovulation, 'E'));
        dayItems.add(new DayDataItem(this, 20, R.color.daily_birth_control, 'O'));
        dayItems.add(new DayDataItem(this, 21, R.color.daily_preferred_bct, 'N'));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_calendar, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so calendarView is already bound and can be moved to the
        // selected date's month.
        calendarView.setCalendar(selectedDate);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with the cancel calls in onDestroyView, so each new view starts by resetting both
        // callbacks before any request is made.
        rangeCallback.reset();
        dayCallback.reset();

        dateLabel = (TextView) view.findViewById(R.id.date_label);
        spinner = (ProgressSpinnerView) view.findViewById(R.id.progress_spinner);
        trackButton = (ImageButton) view.findViewById(R.id.button_track);
        trackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTrackData();
            }
        });
        calendarView = (FertilityCalendarView) view.findViewById(R.id.calendar);
        calendarView.setOnDayClickListener(new MonthView.OnDayClickListener() {

            @Override
            public void onDayClick(Calendar calendar) {
                // Calendar.equals compares the exact instant and settings, so tapping the already
                // selected day does nothing. A future day gets no request; its values are cleared
                // and its cells disabled.
                if (!calendar.equals(selectedDate)) {
                    selectedDate = calendar;
                    if (!DateUtils.isInFuture(selectedDate)) {
                        loadSelectedDay();
                    } else {
                        setRowsClickable(false);
                        clearDayValues();
                    }
                }
            }
        });

        calendarView.setOnDayDoubleClickListener(new MonthView.OnDayClickListener() {
            @Override
            public void onDayClick(Calendar calendar) {
                // Unlike a single tap, a double tap opens tracking even when the day is already
                // selected, as long as it is not in the future.
                selectedDate = calendar;
                if (!DateUtils.isInFuture(selectedDate)) {
                    openTrackData();
                } else {
                    setRowsClickable(false);
                    clearDayValues();
                }
            }
        });

        calendarView.setPrevMonthListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrows share reloadMonth, which reads the month now shown from
                // calendarView.
                reloadMonth();
            }
        });

        calendarView.setNextMonthListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadMonth();
            }
        });

        calendarView.setOnInitListener(new BaseCalendarView.OnInitListener() {
            @Override
            public void onInitialized() {
                // Loading waits for initialisation because both callbacks write to calendarView.
                calendarToggle.setState(ProgressShowToggle.State.CONTENT);
                loadMonthData();
                loadSelectedDay();
            }
        });

        dayRows = (LinearLayout) view.findViewById(R.id.day_rows);
        View row = null;
        RowItemHolder rowHolder = null;
        // Two day items per row; an odd last item gets a row of its own
        for (int row_for = 0; row_for < dayItems.size(); row_for++) {
            if (row_for % 2 == 0) {
                row = LayoutInflater.from(getActivity()).inflate(R.layout.item_day_row, dayRows, false);
                rowHolder = new RowItemHolder(this);
                rowHolder.firstCell = row.findViewById(R.id.day_row_one);
                bindDayItem(dayItems.get(row_for), rowHolder.firstCell);
            } else {
                rowHolder.secondCell = row.findViewById(R.id.day_row_two);
                rowHolder.secondCell.setVisibility(View.VISIBLE);
                bindDayItem(dayItems.get(row_for), rowHolder.secondCell);
                row.setTag(rowHolder);
                dayRows.addView(row);
            }
            if (row_for == dayItems.size() - 1 &&
                    row_for % 2 == 0) {
                row.setTag(rowHolder);
                dayRows.addView(row);
            }
        }

        // Starts in PROGRESS and switches to CONTENT in the init listener.
        calendarToggle = new ProgressShowToggle(getActivity(),
                view.findViewById(R.id.progress_container),
                view.findViewById(R.id.calendar_container),
                ProgressShowToggle.State.PROGRESS);

        rangeProgress = (ProgressBar) view.findViewById(R.id.node_progress);
        // Stays hidden until loadMonthData shows it.
        rangeProgress.setVisibility(View.INVISIBLE);
        emptyView = view.findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        // Retry repeats only the month request; the day panel has its own retry through
        // emptyHolder.
        view.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMonthData();
            }
        });

        dayToggle = new ProgressShowToggle(getActivity(),
                view.findViewById(R.id.progress_container_bottom),
                dayRows,
                ProgressShowToggle.State.PROGRESS);

        EmptyContentHolderView emptyHolder;
        emptyHolder = (EmptyContentHolderView) view.findViewById(R.id.empty_holder);
        emptyHolder.setOnRequestContentListener(this);

        // When the day request fails, dayToggle shows emptyHolder, whose request goes to
        // onRequestContent.
        dayToggle.setEmptyView(emptyHolder);
    }

    /**
     * Takes the date from the month now shown, reloads the grid and clears the day panel. Only in
     * the current month is a day then reselected (today) and loaded; in other months the panel
     * stays empty until a day is tapped.
     */
    final void reloadMonth() {
        selectedDate = calendarView.getCalendar();
        loadMonthData();
        clearDayValues();
        if (DateUtils.isInCurrentMonth(selectedDate)) {
            // select today when the current month is shown
            selectedDate.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DATE));
            loadSelectedDay();
        }

    }

    /**
     * The holder and click listener are created only on a cell's first bind, and the listener
     * captures that first item. Later binds use the same index-to-cell mapping, so the item stays
     * the same. A null or empty value draws a grey_light dot; otherwise the item's colour is used.
     */
    private void bindDayItem(final DayDataItem item, View cell) {
        ItemHolder itemHolder = (ItemHolder) cell.getTag();
        if (itemHolder == null) {
            itemHolder = new ItemHolder(this);
            itemHolder.valueView = (TextView) cell.findViewById(R.id.row_item_label);
            itemHolder.symbolView = (TextView) cell.findViewById(R.id.row_item_symbol);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTrackDataFragment(item.dataType);
                }
            });
            cell.setTag(itemHolder);
        }
        int color;
        if (!TextUtils.isEmpty(item.value)) {
            color = item.colorRes;
        } else {
            color = R.color.grey_light;
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(getResources().getColor(color));
        itemHolder.symbolView.setBackgroundDrawable(gradientDrawable);
        itemHolder.symbolView.setText(Character.toString(item.symbol));
        itemHolder.valueView.setText(item.value);
    }

    /**
     * Uses the same walk as the row build: for example i = 5 maps to row 2, second cell. It also
     * rebinds every cell, so values and colours refresh too. The last row's null second cell is
     * never touched because the highest odd index is 13.
     */
    private void setRowsClickable(boolean isClickable) {
        View row = null;
        RowItemHolder rowHolder = null;
        for (int i = 0; i < dayItems.size(); i++) {
            if (i % 2 == 0) {
                row = dayRows.getChildAt(i / 2);
                rowHolder = (RowItemHolder) row.getTag();
                rowHolder.firstCell.setClickable(isClickable);
                bindDayItem(dayItems.get(i), rowHolder.firstCell);
            } else {
                bindDayItem(dayItems.get(i), rowHolder.secondCell);
                rowHolder.secondCell.setClickable(isClickable);
            }
        }
    }

    /**
     * Empty values make every dot grey_light; the label and track button stay hidden until a day
     * response arrives.
     */
    final void clearDayValues() {
        dateLabel.setText("");
        trackButton.setVisibility(View.INVISIBLE);
        for (DayDataItem item : dayItems) {
            item.value = "";
        }
        refreshDayRows();
    }

    /**
     * Same index-to-cell walk as setRowsClickable, without changing clickability.
     */
    final void refreshDayRows() {
        View row = null;
        RowItemHolder rowHolder = null;
        for (int i = 0; i < dayItems.size(); i++) {
            if (i % 2 == 0) {
                row = dayRows.getChildAt(i / 2);
                rowHolder = (RowItemHolder) row.getTag();
                bindDayItem(dayItems.get(i), rowHolder.firstCell);
            } else {
                bindDayItem(dayItems.get(i), rowHolder.secondCell);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callbacks are fields that outlive the view, so both are cancelled when the view is
        // destroyed.
        rangeCallback.cancel();
        dayCallback.cancel();
    }

    private RestCallback<List<ResponseData>> rangeCallback =
            new RestCallback<>(new CallbackAdapter<List<ResponseData>>() {
                @Override
                public void success(List<ResponseData> data, Response response) {
                    handleRangeData(data, response);
                }

                public void handleRangeData(List<ResponseData> data, Response response) {
                    // On success the grid gets the month's data and the small progress bar is
                    // hidden; on failure emptyView with its retry button is shown instead.
                    calendarView.setCalendarData(data);
                    rangeProgress.setVisibility(View.INVISIBLE);
                }

                @Override
                public void failure(RetrofitError error) {
                    rangeProgress.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }, false);

    /**
     * Requests the whole month containing selectedDate and disables the day cells until a day
     * response arrives.
     */
    final void loadMonthData() {
        rangeProgress.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        setRowsClickable(false);
        // Works on a clone so selectedDate keeps its day. For example, a selected date of 14
        // February in a non-leap year gives a start of 1 February and, through getActualMaximum,
        // an end of 28 February.
        Calendar start = (Calendar) selectedDate.clone();
        start.set(Calendar.DAY_OF_MONTH, 1);
        String startDate = DateUtils.formatDate(start);
        start.set(Calendar.DATE, start.getActualMaximum(Calendar.DATE));
        String endDate = DateUtils.formatDate(start);
        getRestService().getData(rangeDataTypes, startDate, endDate, rangeCallback, false);
    }

    private RestCallback<List<ResponseData>> dayCallback = new RestCallback<>(new CallbackAdapter<List<ResponseData>>() {
        @Override
        public void success(List<ResponseData> data, Response response) {
            handleDayData(data, response);
        }

        public void handleDayData(List<ResponseData> data, Response response) {
            // The only place where cells are made clickable again after a request.
            setRowsClickable(true);
            calendarView.highlightDay(selectedDate);
            dateLabel.setText(DateUtils.formatDate(selectedDate, "MMM d"));
            spinner.setVisibility(View.GONE);
            // The track button hides for future dates.
            trackButton.setVisibility(DateUtils.isInFuture(selectedDate) ? View.INVISIBLE : View.VISIBLE);
            dayToggle.setState(ProgressShowToggle.State.CONTENT);
            Map<Integer, List<String>> logs = new HashMap<>(data.size());
            for (ResponseData responseData : data) {
                // Responses are keyed by property; if a property appears twice, the later entry
                // wins.
                logs.put(responseData.getProperty(), responseData.getData());
            }
            // some items also show the values of related data types
            for (DayDataItem item : dayItems) {
                int type = item.dataType;
                List<String> log = logs.get(type);
                // Example: if no entry for 10 came back but 94 has ["x"] and 97 has ["y"],
                // mergeLog yields ["x", "y"] as item 10's log.
                if (type == 10) {
                    log = mergeLog(log, logs.get(94));
                    log = mergeLog(log, logs.get(97));
                }
                if (type == 11) {
                    log = mergeLog(log, logs.get(139));
                }
                if (type == 96) {
                    log = mergeLog(log, logs.get(16));
                }
                // log can still be null when neither the type nor its merged types were returned;
                // DataConverter receives it as is.
                item.value = new DataConverter(type, log).summarize();
            }
            refreshDayRows();
        }

        @Override
        public void failure(RetrofitError error) {
            // Shows emptyHolder so the user can ask again through onRequestContent.
            spinner.setVisibility(View.GONE);
            dayToggle.setState(ProgressShowToggle.State.EMPTY);
            setRowsClickable(false);
        }
    }, false);

    /**
     * Requests only the selected date; the spinner and hidden track button last until either
     * callback runs.
     */
    final void loadSelectedDay() {
        spinner.setVisibility(View.VISIBLE);
        trackButton.setVisibility(View.INVISIBLE);
        setRowsClickable(false);
        getRestService().getData(dayDataTypes, DateUtils
                .formatDate(selectedDate), dayCallback, false);
    }

    /**
     * A null extra returns log unchanged, even when log is null. A null log with extras becomes a
     * new list. Otherwise extra is appended to log in place and the same list is returned.
     */
    private List<String> mergeLog(List<String> log, List<String> extra) {
        if (extra == null) {
            return log;
        }
        if (log == null) {
            log = new ArrayList<>();
        }
        log.addAll(extra);
        return log;
    }

    /**
     * Opens tracking for one data type on the selected date; cells use this, while the track
     * button and double tap use openTrackData.
     */
    private void openTrackDataFragment(int dataType) {
        TrackDataFragment fragment = TrackDataFragment.newInstance(selectedDate, dataType);
        ((MainActivity) getActivity()).showFragment(fragment, "TrackDataFragment", true);
    }

    /**
     * Opens tracking for all data of the selected date.
     */
    final void openTrackData() {
        TrackDataFragment trackDataFragment = TrackDataFragment.newInstanceForDate(selectedDate);
        ((MainActivity) getActivity()).showFragment(trackDataFragment, "TrackDataFragment", true);
    }

    /**
     * Called from emptyHolder after a failed day load; both requests are repeated, and the day
     * panel shows progress until the response arrives.
     */
    @Override
    public void onRequestContent() {
        loadMonthData();
        dayToggle.setState(ProgressShowToggle.State.PROGRESS);
        loadSelectedDay();
    }

    /**
     * Mutable per-item state. dataType, colorRes and symbol are fixed at creation, while value is
     * rewritten by the day callback and clearDayValues.
     */
    static class DayDataItem {
        final CalendarFragment calendar;
        int dataType;
        int colorRes;
        char symbol;
        String value;

        DayDataItem(CalendarFragment calendar, int dataType, int colorRes, char symbol) {
            this.calendar = calendar;
            this.dataType = dataType;
            this.colorRes = colorRes;
            this.symbol = symbol;
        }
    }

    /**
     * Stored as the row view's tag. firstCell is always set, and secondCell stays null in a row
     * that holds a single item.
     */
    static class RowItemHolder {
        final CalendarFragment calendar;
        View firstCell;
        View secondCell;

        RowItemHolder(CalendarFragment calendar) {
            this.calendar = calendar;
        }
    }

    /**
     * Cached in each cell's tag so lookups and the click listener happen only on the first bind.
     */
    static class ItemHolder {
        final CalendarFragment calendar;
        TextView valueView;
        TextView symbolView;

        ItemHolder(CalendarFragment calendar) {
            this.calendar = calendar;
        }
    }
}
