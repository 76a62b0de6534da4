/*
 * Shows a scrollable form for entering one day's tracking data: it loads saved values for the
 * shown day, lets the user edit them, and sends the edits back. onActivityCreated builds the rows
 * with createItems, hands them to TrackDataAdapter and calls fetchData, and dataCallback then
 * applies the loaded responses and reveals the form. The save menu item and the date controls both
 * go through sendUpdate. propertiesCallback then either moves date by dayOffset and reloads, or
 * leaves for the calendar or the previous screen. date, initialDateMillis, dayOffset, forceRefresh
 * and contentShown are the state these steps share.
 */
package com.britezo.fertility.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.britezo.fertility.R;
import com.britezo.fertility.model.trackdata.Activity;
import com.britezo.fertility.services.events.PropertyResetObserver;
import com.britezo.fertility.services.events.PropertyResetPoster;
import com.britezo.fertility.services.events.PropertyUpdateObserver;
import com.britezo.fertility.services.events.PropertyUpdatePoster;
import com.britezo.fertility.services.events.TimeChangedObserver;
import com.britezo.fertility.services.events.TimeChangedPoster;
import com.britezo.fertility.services.events.exceptions.ValidationException;
import com.britezo.fertility.services.network.EmptyDataException;
import com.britezo.fertility.ui.activities.MainActivity;
import com.britezo.fertility.ui.adapters.TrackDataAdapter;
import com.britezo.fertility.ui.adapters.holders.InsertItemVM;
import com.britezo.fertility.ui.viewmodel.ActivityPickerVM;
import com.britezo.fertility.ui.viewmodel.CategoryVM;
import com.britezo.fertility.ui.viewmodel.DataEntryViewModel;
import com.britezo.fertility.ui.viewmodel.ItemsHiderVM;
import com.britezo.fertility.ui.viewmodel.NutritionPickerVM;
import com.britezo.fertility.ui.viewmodel.RadioGroupVM;
import com.britezo.fertility.ui.viewmodel.SubCategoryVM;
import com.britezo.fertility.ui.viewmodel.TextInputVM;
import com.britezo.fertility.ui.viewmodel.ValuePickerVM;
import com.britezo.polonium.model.EntityLimits;
import com.britezo.polonium.model.PropertiesStatus;
import com.britezo.polonium.model.ResponseData;
import com.britezo.polonium.network.CallbackAdapter;
import com.britezo.polonium.network.NetworkUtils;
import com.britezo.polonium.network.RestCallback;
import com.britezo.polonium.network.events.Events;
import com.britezo.polonium.ui.untils.ProgressShowToggle;
import com.britezo.polonium.ui.untils.UiUtils;
import com.britezo.polonium.ui.view.SwipeRecyclerView;
import com.britezo.polonium.ui.view.TextView;
import com.britezo.polonium.ui.view.fab.FloatingHeaderLayout;
import com.britezo.polonium.ui.view.swipedismiss.SwipeDismissRecyclerViewTouchListener;
import com.britezo.polonium.utils.DateUtils;
import com.britezo.polonium.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.Days;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The view fields below are assigned directly by TrackDataFragment$$ViewInjector in the same
 * package, so they must stay non-private; they are null until onCreateView has run.
 */
public class TrackDataFragment extends FertilityBaseFragment {

    SwipeRecyclerView recyclerView;

    FloatingHeaderLayout headerView;

    TextView dateView;
    ImageView nextDateView;
    ImageView prevDateView;

    /**
     * Day whose data is shown. onActivityCreated takes it from the arguments, and
     * propertiesCallback moves it by dayOffset only after a send has finished.
     */
    Calendar date;

    private LinearLayoutManager layoutManager;

    private ItemsHiderVM itemsHider;

    private ProgressShowToggle progressToggle;

    /**
     * True while the form is shown and editable. It controls the save item's visibility and makes
     * onDateClicked do nothing while a load or send is in flight.
     */
    private boolean contentShown = true;
    TrackDataAdapter adapter;
    /**
     * Time of the day this view was first set up with; isDateChanged compares date against it.
     */
    long initialDateMillis;
    /**
     * Set when data was sent for the opening day just before an arrow moved away. Back then still
     * leads to the calendar even if the user returns to the opening day.
     */
    boolean forceRefresh = false;
    /**
     * Days to move once the pending send ends: +1 or -1 from the arrows, the distance to today
     * from the date label, and 0 for a plain save.
     */
    int dayOffset = 0;
    /**
     * Lets scrollToTargetProperty act only after the first load, not after later day changes.
     */
    private boolean scrollToTargetPending;

    /**
     * Stores a clone of date, so the Calendar that this fragment later moves with date.add is not
     * the caller's object. A negative targetProperty is left out of the arguments, and
     * scrollToTargetProperty reads a missing key as -1, so no scroll happens.
     */
    public static TrackDataFragment newInstance(Calendar date, int targetProperty) {
        Bundle b = new Bundle();
        b.putSerializable("targetDate", (Calendar) date.clone());
        if (targetProperty >= 0) {
            b.putInt("targetProperty", targetProperty);
        }
        TrackDataFragment f = new TrackDataFragment();
        f.setArguments(b);
        return f;
    }

    public static TrackDataFragment newInstanceForDate(Calendar date) {
        return newInstance(date, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getAnalytics().trackEvent("Open data entry");
        final View view = inflater.inflate(R.layout.trackdata_fragment, container, false);
        // Must run before the ProgressShowToggle is built, because it fills recyclerView, which
        // the toggle swaps with the progress view. The toggle starts in PROGRESS, so the list
        // stays hidden until a fetch callback calls showContent(true).
        ButterKnife.inject(this, view);
        progressToggle = new ProgressShowToggle(getActivity(), view.findViewById(R.id.progress_view), recyclerView, ProgressShowToggle.State.PROGRESS);

        // hide the keyboard on any touch
        view.setOnTouchListener(touchListener);
        return view;
    }

    /**
     * Sends a "Data entered" analytics event carrying how the entry was triggered and the
     * profile's current fertility score as text.
     */
    private void trackDataEntered(String entryMode) {
        Map<String, String> params = new HashMap<>();
        params.put("entry_mode", entryMode);
        params.put("fertility_score", String.valueOf(getConfiguration().getProfile().getFertilityScore()));
        getAnalytics().trackEvent("Data entered", params);
    }

    /**
     * The arrows do not change date directly. They set dayOffset and send pending edits first, and
     * propertiesCallback moves the date and reloads only after the send finishes or finds nothing
     * to send.
     */
    public void onNextDateClicked(View v) {
        dayOffset = 1;
        trackDataEntered("Change date arrows");
        sendUpdate();
    }

    /**
     * Same path as onNextDateClicked, with a step of one day back.
     */
    public void onPreviousDateClicked(View v) {
        dayOffset = -1;
        trackDataEntered("Change date arrows");
        sendUpdate();
    }

    /**
     * Jumps to today by sending pending edits with dayOffset set to the whole days from date to
     * now; a date three days back gives 3. Nothing happens while content is hidden, or when the
     * offset comes out 0.
     */
    public void onDateClicked() {
        if (!contentShown) {
            return;
        }
        dayOffset = Days.daysBetween(new DateTime(date.getTime()), new DateTime(new Date())).getDays();
        if (dayOffset != 0) {
            trackDataEntered("Change date arrows");
            sendUpdate();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        // A missing date argument falls back to the current time.
        date = (Calendar) getArguments().getSerializable("targetDate");
        if (date == null) {
            date = GregorianCalendar.getInstance();
        }

        // These are reset here, so isDateChanged measures changes from the day this view was set
        // up with.
        dayOffset = 0;
        initialDateMillis = date.getTimeInMillis();
        forceRefresh = false;

        recyclerView.setHasFixedSize(true);
        recyclerView.setOnTouchListener(touchListener);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // adapter must exist before createItems runs, because several observers built there keep a
        // reference to it. createItems also assigns itemsHider, which the setExpanded call below
        // reads.
        adapter = new TrackDataAdapter(getActivity(), getFragmentManager(), date);
        adapter.setItems(createItems());
        recyclerView.setAdapter(adapter);
        // Armed here, consumed by the first fetch callback.
        scrollToTargetPending = true;
        itemsHider.setExpanded(getConfiguration().isItemsHiderExpanded());

        // The header follows the list's scrolling through its scroll detector, which receives
        // events through the delegate below.
        headerView.attachTo(recyclerView);
        /* Delegate all onScroll callbacks to header and swipe handlers */
        OnScrollDelegate delegate = new OnScrollDelegate();
        recyclerView.setOnScrollListener(delegate);
        delegate.addListener(headerView.getScrollDetector());
        addSwipeDismissListener(delegate);

        // Starts the first load; until it answers, the progress view covers the list.
        fetchData();
    }

    private void addSwipeDismissListener(OnScrollDelegate delegate) {
        // Only ActivityPickerVM rows can be swiped away. Positions arrive sorted high to low, so
        // removing each one leaves the lower positions still pointing at their rows. Each picker's
        // value is set to 0 before its row is removed, and the adapter is notified once after the
        // loop.
        delegate.addListener(recyclerView.enableSwipeDismiss(new SwipeDismissRecyclerViewTouchListener.DismissCallbacks() {
            @Override
            public boolean canDismiss(int position) {
                return adapter.getItem(position) instanceof ActivityPickerVM;
            }

            @Override
            public void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {
                for (int position : reverseSortedPositions) {
                    final DataEntryViewModel item = adapter.getItem(position);
                    if (item instanceof ActivityPickerVM) {
                        ((ActivityPickerVM) item).setValue(0);
                    }
                    adapter.removeItemAt(position);
                }
                adapter.notifyDataChanged();
            }
        }).makeScrollListener());
    }

    /*
     * When the date was changed or data was saved for another day,
     * going back opens the calendar for the current date.
     */
    @Override
    public boolean isBackHandled() {
        boolean result;
        // While date has not changed, back falls through to the base fragment's handling.
        if (isDateChanged()) {
            ((MainActivity) getActivity()).replaceFragment(CalendarFragment.newInstance(date), "CalendarFragment");
            result = true;
        } else {
            result = super.isBackHandled();
        }
        return result;
    }

    /**
     * True once date differs from the opening day or forceRefresh was set. Back then opens the
     * calendar, and a plain save goes to the calendar instead of going back.
     */
    final boolean isDateChanged() {
        return (date.getTimeInMillis() != initialDateMillis) || forceRefresh;
    }

    /**
     * Runs at most once per setup, after the first load succeeds or fails. It scrolls the category
     * row for targetProperty into place, then clears the flag so that later day changes keep the
     * user's scroll position.
     */
    final void scrollToTargetProperty() {
        if (scrollToTargetPending) {
            int p = getArguments().getInt("targetProperty", -1);
            if (p >= 0) {
                // The offset of one list line's height leaves a gap above the target row rather
                // than pinning it to the top edge.
                layoutManager.scrollToPositionWithOffset(adapter.findCategoryPosition(p), getResources().getDimensionPixelOffset(R.dimen.single_list_line_height));
            }
            scrollToTargetPending = false;
        }
    }

    /**
     * Hides the form and disables the arrows, then drops rows that were added through insert
     * items, so the new day starts without the previous day's extras. It then requests the listed
     * property ids for the formatted date, and dataCallback fills in the answer. The date label is
     * updated right away, before the response arrives.
     */
    final void fetchData() {
        showContent(false);
        adapter.removeInsertedItems();
        getRestService().getData(Utils.listOf(10, 94,
                        1066, 97,
                        11, 139, 12, 17, 18, 29, 14, 15, 68, 67, 19, 66, 96, 16, 20, 21),
                DateUtils.formatDate(date), dataCallback, false);

        dateView.setText(DateUtils.formatRelativeDay(date));
    }

    /**
     * With isDataLoaded false, it shows the progress view, makes both arrows unclickable and hides
     * save, so no second send or date change can start mid-request. The next arrow stays invisible
     * for today or later, so the form never moves past today. Invalidating the options menu makes
     * onPrepareOptionsMenu read the new contentShown; the null check skips this when no activity
     * is attached.
     */
    private void showContent(boolean isDataLoaded) {
        progressToggle.setState(isDataLoaded ? ProgressShowToggle.State.CONTENT :
                ProgressShowToggle.State.PROGRESS);
        prevDateView.setClickable(isDataLoaded);
        nextDateView.setClickable(isDataLoaded);
        nextDateView.setVisibility(DateUtils.isTodayOrFuture(date) ? View.INVISIBLE : View.VISIBLE);
        contentShown = isDataLoaded;
        // forcing re-evaluation of menu item visibility
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever the host already put in the menu before inflating this fragment's own,
        // then sets the white save icon.
        menu.clear();
        inflater.inflate(R.menu.trackdata_menu, menu);
        menu.findItem(R.id.save_data).setIcon(R.drawable.ic_save_white);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Save is offered only while the form is shown, which blocks a second send while one is
        // running.
        menu.findItem(R.id.save_data).setVisible(contentShown);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden for any item, so typed text is not left with an open keyboard
        // once the screen changes.
        Utils.hideKeyboard(getActivity());

        final boolean result;
        if (item.getItemId() == R.id.save_data) {

            // Validation runs before sendUpdate, so nothing is sent while the blood-pressure pair
            // is incomplete. With dayOffset at 0, propertiesCallback ends by leaving this screen.
            // A ValidationException shows its message and scrolls to the row position it carries.
            // The item counts as handled in both cases.
            try {
                trackDataEntered("Save button");
                validateEntries();
                sendUpdate();
            } catch (ValidationException e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                layoutManager.scrollToPosition(e.getPosition());
            }

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Hides the form, then sends the adapter's entries. When there is nothing to send,
     * EmptyDataException is caught and propertiesCallback.success runs at once with a null
     * response. That callback reads null as "nothing sent": no saved toast, but the same date move
     * or navigation follows.
     */
    private void sendUpdate() {
        try {
            showContent(false);
            getRestService().updateData(adapter, propertiesCallback, false);
        } catch (EmptyDataException e) {
            propertiesCallback.success(null, null);
        }
    }

    /*
     * Blood pressure needs both values once one of them is entered;
     * -5 marks a value that was not found yet.
     */
    private void validateEntries() throws ValidationException {
        // Scans blood-pressure pickers (property 68), taking subtype 1 as systolic and subtype 2
        // as diastolic and remembering each row's position for scrolling; the scan stops once both
        // have a value. Example: systolic picked as 120 and diastolic below 0 passes the first
        // check, fails the diastolic check, and throws with the diastolic row's position. Both
        // below 0 passes, and so does a form without those pickers, since -5 is below 0.
        int systolicPosition = 0, systolicValue = -5, diastolicPosition = 0, diastolicValue = -5;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            DataEntryViewModel item = adapter.getItem(i);
            if (item instanceof ValuePickerVM && ((ValuePickerVM) item).getProperty() == 68) {
                final ValuePickerVM pickerVM = ((ValuePickerVM) item);
                if (pickerVM.getSubtypes()[0] == 2) {
                    diastolicValue = pickerVM.getSelectedInt();
                    diastolicPosition = i;
                } else if (pickerVM.getSubtypes()[0] == 1) {
                    systolicValue = pickerVM.getSelectedInt();
                    systolicPosition = i;
                }
                if (systolicValue != -5 && diastolicValue != -5) {
                    break;
                }
            }
        }

        if (systolicValue >= 0 || diastolicValue >= 0) {
            if (systolicValue < 0) {
                throw new ValidationException(getString(R.string.tc_filter_emptySystolicError)).setPosition(systolicPosition);
            }
            if (diastolicValue < 0) {
                throw new ValidationException(getString(R.string.tc_filter_emptyDiastolicError)).setPosition(diastolicPosition);
            }
        }
    }

    /**
     * Returning false leaves the touch unconsumed, so scrolling, clicks and swipes still work
     * after the keyboard is hidden.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Utils.hideKeyboard(getActivity());
            return false;
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the adapter's event-bus listeners before the fragment goes away, so they
        // stop receiving events.
        adapter.unregisterBusListeners();
        super.onDestroy();
    }

    /**
     * Handles the end of every sendUpdate. A null response means nothing was sent, because
     * sendUpdate passes null for that case.
     */
    private RestCallback<PropertiesStatus> propertiesCallback = new RestCallback<>(new CallbackAdapter<PropertiesStatus>() {
        @Override
        public void success(PropertiesStatus status, Response response) {
            // isAdded guards against a reply arriving after the fragment has been detached, when
            // getActivity would be null.
            if (isAdded()) {
                if (response != null) { // data was actually sent
                    UiUtils.showToast(getActivity(), R.string.tc_filter_trackingSaved, Toast.LENGTH_LONG);
                }
                if (dayOffset != 0) {
                    // Saving on the opening day and then leaving with an arrow marks forceRefresh.
                    // Example: the view opened on day D, the user edited and pressed previous; the
                    // send succeeds, forceRefresh becomes true, date becomes D-1, and D-1 is
                    // fetched.
                    if (response != null && date.getTimeInMillis() == initialDateMillis) {
                        forceRefresh = true;
                    }
                    date.add(Calendar.DAY_OF_YEAR, dayOffset);
                    fetchData();
                    // Cleared after the reload starts; the reload's callback does not read
                    // dayOffset.
                    dayOffset = 0;
                } else {
                    // A save with nothing to send on the untouched opening day acts like back.
                    // Anything else opens the calendar on the current date.
                    if (response == null && !isDateChanged()) {
                        getActivity().onBackPressed();
                    } else {
                        ((MainActivity) getActivity()).replaceFragment(CalendarFragment.newInstance(date),
                                "CalendarFragment");
                    }
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // The day stays as it was: the error text is shown and tracked as a popup when online
            // or as a poor connection when offline. The same day is then reloaded, which brings
            // the form back, and the pending step is discarded.
            if (isAdded()) {
                final String message = NetworkUtils.extractErrorMessage(getActivity(), error);
                UiUtils.showMessage(getActivity(), message, Toast.LENGTH_SHORT);
                if (NetworkUtils.isOnline(getActivity())) {
                    getAnalytics().trackEvent("Popup alert", "message", message);
                } else {
                    getAnalytics().trackEvent("Poor connection");
                }
                fetchData();
                dayOffset = 0;
            }
        }
    }, false);

    /**
     * Applies the loaded responses to the adapter's rows, then performs the one-time scroll and
     * reveals the form.
     */
    private RestCallback<List<ResponseData>> dataCallback = new RestCallback<>(new CallbackAdapter<List<ResponseData>>() {
        @Override
        public void success(List<ResponseData> data, Response response) {
            if (isAdded()) {
                Log.i("TrackDataFragment", "fetched");
                adapter.applyResponses(data);
                scrollToTargetProperty();
                showContent(true);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            // On failure the form is still shown, so the user can keep entering data. The error
            // reporting mirrors propertiesCallback.failure.
            super.failure(error);
            if (isAdded()) {
                final String message = NetworkUtils.extractErrorMessage(getActivity(), error);
                UiUtils.showMessage(getActivity(), message, Toast.LENGTH_SHORT);
                if (NetworkUtils.isOnline(getActivity())) {
                    getAnalytics().trackEvent("Popup alert", "message", message);
                } else {
                    getAnalytics().trackEvent("Poor connection");
                }
                scrollToTargetProperty();
                showContent(true);
            }
        }
    }, false);

    /**
     * Builds the form rows in display order. Each CategoryVM header is tagged with the property id
     * of the rows that follow it. Posters and observers built here link rows through the adapter,
     * so this must run after adapter is assigned.
     */
    private List<DataEntryViewModel> createItems() {
        List<DataEntryViewModel> list = new ArrayList<>();

        list.add(new CategoryVM('B', 2131558795, 2131230854).setProperty(10));

        list.add(new SubCategoryVM(2131558879));
        // Options 1 and 2 of this group carry dependent rows: a sub-heading plus a group for
        // property 94 or property 97.
        list.add(new RadioGroupVM(2131230854, 2131230863).setProperty(10)
                .addOption("R", 2131558777)
                .addOption("B", 2131558795)
                .addOption("Q", 2131558845)

                .addDependentItems(1, new DataEntryViewModel[]{
                    new SubCategoryVM(2131558537),
                    new RadioGroupVM(2131230854, 2131230863).setProperty(94)
                        .addOption("B", 2131558732)
                        .addOption("B", 2131558748)
                        .addOption("B", 2131558607)
                        .setInline(true)

                }).addDependentItems(2, new DataEntryViewModel[]{
                    new SubCategoryVM(2131558878),
                    new RadioGroupVM(2131230854, 2131230863).setProperty(97)
                        .addOption(2131558799)
                        .addOption(2131558452)
                })
        );

        list.add(new CategoryVM('I', 2131558756, 2131230776).setProperty(17));

        list.add(new SubCategoryVM(2131558710));
        // Seven multi-select groups all edit property 17; each lists three options and three
        // subtype codes.
        list.add(new RadioGroupVM(2131230776, 2131230777).setProperty(17)
                .addOption(2131558603).addOption(2131558457)
                .addOption(2131558593)
                .setSubtypes(new int[]{12, 9, 27}).setMultiSelect(true));
        list.add(new RadioGroupVM(2131230776, 2131230777).setProperty(17)
                .addOption(2131558714).addOption(2131558514)
                .addOption(2131558565)
                .setSubtypes(new int[]{7, 3, 26}).setMultiSelect(true));
        list.add(new RadioGroupVM(2131230776, 2131230777).setProperty(17)
                .addOption(2131558465).addOption(2131558584)
                .addOption(2131558757)
                .setSubtypes(new int[]{31, 33, 32}).setMultiSelect(true));
        list.add(new RadioGroupVM(2131230860, 2131230862).setProperty(17)
                .addOption(2131558815).addOption(2131558882)
                .addOption(2131558595)
                .setSubtypes(new int[]{20, 23, 11}).setMultiSelect(true));
        list.add(new RadioGroupVM(2131230860, 2131230862).setProperty(17)
                .addOption(2131558848).addOption(2131558426)
                .addOption(2131558517)
                .setSubtypes(new int[]{16, 2, 21}).setMultiSelect(true));
        list.add(new RadioGroupVM(2131230860, 2131230862).setProperty(17)
                .addOption(2131558448).addOption(2131558558)
                .addOption(2131558712)
                .setSubtypes(new int[]{22, 30, 14}).setMultiSelect(true));
        list.add(new RadioGroupVM(2131230854, 2131230863).setProperty(17)
                .addOption(2131558425).addOption(2131558536)
                .addOption(2131558873)
                .setSubtypes(new int[]{1,10,17}).setMultiSelect(true));

        list.add(new CategoryVM('J', 2131558850, 2131230886).setProperty(18));

        list.add(new SubCategoryVM(2131558785));
        // radioGroupVM is declared on its own line so the observers can be handed the very group
        // they are attached to. This first group for property 18 is the only one that posts a
        // reset (reset index 0), and its own reset observer excludes value 0.
        RadioGroupVM radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558777).addOption(2131558451)
                .addOption(2131558765)
                .setSubtypes(new int[]{61, 4, 58})
                .addPoster(new PropertyResetPoster(18))
                .setResetIndex(0)
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyUpdateObserver(radioGroupVM, adapter, 0))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM).setExcludedValue(0))
                .setMultiSelect(true));

        // The variable is reassigned for each later group, so every PropertyResetObserver below
        // refers to its own group; these groups post updates and observe resets.
        radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558569).addOption(2131558472)
                .addOption(2131558614)
                .setSubtypes(new int[]{39, 32, -1})
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM))
                .setMultiSelect(true));

        list.add(new SubCategoryVM(2131558605));
        radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558415).addOption(2131558606).addOption(2131558766)
                .setSubtypes(new int[]{1, 3, 5})
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM))
                .setMultiSelect(true));

        radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558542).addOption(2131558602).addOption(2131558568)
                .setSubtypes(new int[]{11, -1, -1})
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM))
                .setMultiSelect(true));

        list.add(new SubCategoryVM(2131558466));
        radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558442).addOption(2131558854).addOption(2131558843)
                .setSubtypes(new int[]{2, 8, 60})
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM))
                .setMultiSelect(true));

        list.add(new SubCategoryVM(2131558847));
        radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558515).addOption(2131558449).addOption(2131558598)
                .setSubtypes(new int[]{6, 12, 99})
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM))
                .setMultiSelect(true));

        radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558716).addOption(2131558518)
                .addOption(2131558541)
                .setSubtypes(new int[]{13, 34, 35})
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM))
                .setMultiSelect(true));

        radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558870).addOption(2131558429)
                .addOption(2131558428)
                .setSubtypes(new int[]{92, 94, 95})
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM))
                .setMultiSelect(true));

        list.add(new SubCategoryVM(2131558794));
        radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558516).addOption(2131558814).addOption(2131558730)
                .setSubtypes(new int[]{7, 100, 101})
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM))
                .setMultiSelect(true));

        radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558592).addOption(2131558868).addOption(2131558869)
                .setSubtypes(new int[]{43, -1, -1})
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM))
                .setMultiSelect(true));

        list.add(new SubCategoryVM(2131558431));
        radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558723).addOption(2131558855).addOption(2131558779)
                .setSubtypes(new int[]{15, 4, -1})
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM))
                .setMultiSelect(true));

        list.add(new SubCategoryVM(2131558841));
        radioGroupVM = new RadioGroupVM(2131230886, 2131230851);
        list.add(radioGroupVM.setProperty(18)
                .addOption(2131558720).addOption(2131558829).addOption(2131558828)
                .setSubtypes(new int[]{14, 96, 97})
                .addPoster(new PropertyUpdatePoster(18))
                .addObserver(new PropertyResetObserver(adapter, radioGroupVM))
                .setMultiSelect(true));

        list.add(new CategoryVM('H', 2131558721, 2131230863).setProperty(12));

        list.add(new SubCategoryVM(2131558727));
        // Single-select, unlike the multi-select groups above.
        list.add(new RadioGroupVM(2131230863, 2131230864).setProperty(12)
                .addOption("H", 2131558711)
                .addOption("S", 2131558774)
                .setMultiSelect(false));

        list.add(new CategoryVM('G', 2131558463, 2131230734).setProperty(11));

        list.add(new SubCategoryVM(2131558877));
        // The fourth option has no icon. setDefaultSelection(1) is applied here and to the later
        // groups that follow the same option layout.
        list.add(new RadioGroupVM(2131230734, 2131230737)
                .setProperty(11)
                .addOption(
                    2131558469,
                    "T",
                    2131558547
                )
                .addOption(
                    2131558468,
                    "U",
                    2131558872
                )
                .addOption(
                    2131558519,
                    "V",
                    2131558817
                )
                .addOption(
                    null,
                    2131558778
                )
                .setDefaultSelection(1)
        );

        // itemsHider owns three groups for property 139. They are added to the hider and then
        // copied into the list by addAll right after the hider row, so the hider row comes first.
        // The field is set here and read in onActivityCreated after setItems.
        itemsHider = new ItemsHiderVM(adapter, 2131558833, 2131558610);
        list.add(itemsHider);
        itemsHider.addItem(new SubCategoryVM(2131558618));
        itemsHider.addItem(new RadioGroupVM(2131230734, 2131230737)
                .setProperty(139)
                .setSubtypes(new int[]{1})
                .addOption(
                    "\ue619",
                    2131558745
                )
                .addOption(
                    "\ue618",
                    2131558748
                )
                .addOption(
                    "\ue617",
                    2131558612
                )
                .addOption(
                    null,
                    2131558772
                )
                .setDefaultSelection(1)
        );
        itemsHider.addItem(new SubCategoryVM(2131558617));
        itemsHider.addItem(new RadioGroupVM(2131230734, 2131230737)
                .setProperty(139)
                .setSubtypes(new int[]{2})
                .addOption(
                    2131558857,
                    "\ue616",
                    2131558582
                )
                .addOption(
                    2131558467,
                    "\ue615",
                    2131558748
                )
                .addOption(
                    2131558733,
                    "\ue614",
                    2131558842
                )
                .addOption(
                    null,
                    2131558772
                )
                .setDefaultSelection(1)
        );
        itemsHider.addItem(new SubCategoryVM(2131558621));
        itemsHider.addItem(new RadioGroupVM(2131230734, 2131230737)
                .setProperty(139)
                .setSubtypes(new int[]{3})
                .addOption(
                    "\ue613",
                    2131558470
                )
                .addOption(
                    "\ue612",
                    2131558748
                )
                .addOption(
                    "\ue611",
                    2131558783
                )
                .addOption(
                    null,
                    2131558772
                )
                .setDefaultSelection(1)
        );
        list.addAll(itemsHider.getItems());

        list.add(new CategoryVM('K', 2131558790, 2131230860).setProperty(29));

        list.add(new RadioGroupVM(2131230860, 2131230862).setProperty(29)
                .addOption("\uf067", 2131558801)
                .addOption("\uf068", 2131558767)
                .addOption("\uf128", 2131558865)
                .addOption(null, 2131558773)
                .setDefaultSelection(1)
        );

        list.add(new CategoryVM('L', 2131558803, 2131230896).setProperty(14));

        list.add(new RadioGroupVM(2131230896, 2131230898).setProperty(14)
                .addOption("\uf067", 2131558801)
                .addOption("\uf068", 2131558767)
                .addOption("\uf128", 2131558865)
                .addOption(null, 2131558773)
                .setDefaultSelection(1)
        );

        list.add(new CategoryVM('M', 2131558443, 2131230854)
                .setProperty(15));

        // Range, default value and unit all follow the configured temperature unit through
        // EntityLimits.
        list.add(new ValuePickerVM(2131230854,
                ValuePickerVM.PickerType.DECIMAL_PICKER).setProperty(15)
                .setMaxValue(EntityLimits.getMaxBasalTemp(getConfiguration().getTemperatureUnit()))
                .setMinValue(EntityLimits.getMinBasalTemp(getConfiguration().getTemperatureUnit()))
                .setDefaultValue(EntityLimits.getDefaultBasalTemp(getConfiguration().getTemperatureUnit()))
                .setMaxLength(5)
                .setPrecision(2)
                .setUnit(getConfiguration().getTemperatureUnit().getTemperatureResId())
                .setTitle(2131558443)
        );

        list.add(new CategoryVM('F', 2131558450, 2131230863).setProperty(68));

        // Systolic picker: property 68, subtype 1, range 80 to 250 with 120 preset.
        // validateEntries finds it by exactly this property and subtype.
        list.add(new ValuePickerVM(2131230863,
                ValuePickerVM.PickerType.INTEGER_PICKER).setProperty(68)
                .setSubtypes(new int[]{1})
                .setMinValue(80)
                .setMaxValue(250)
                .setDefaultValue(120)
                .setLabel("#" + getResources().getString(2131558851) + "#\n" +
                        getResources().getString(2131558753).toUpperCase())
                .setPrecision(3)
                .setTitle(2131558852)
                .setUnitTitle(2131558753)
        );
        // Diastolic picker: property 68, subtype 2, range 40 to 150 with 80 preset.
        list.add(new ValuePickerVM(2131230863,
                ValuePickerVM.PickerType.INTEGER_PICKER).setProperty(68)
                .setSubtypes(new int[]{2})
                .setMinValue(40)
                .setMaxValue(150)
                .setDefaultValue(80)
                .setLabel("#" + getResources().getString(2131558539) + "#\n" +
                        getResources().getString(2131558753).toUpperCase())
                .setPrecision(3)
                .setTitle(2131558540)
                .setUnitTitle(2131558753)
        );

        list.add(new CategoryVM('C', 2131558840, 2131230734).setProperty(67));

        /* Time pickers default to 10pm – 6am */
        Calendar bedtime = DateUtils.createCalendarAt(22, 0);
        // The two time pickers post TimeChangedPoster events with ids 1 and 2.
        // DurationChangedEvent below is built from these same bedtime and wakeupTime objects.
        list.add(new ValuePickerVM(2131230734, ValuePickerVM.PickerType.TIME_PICKER)
                .setPrecision(3)
                .addPoster(new TimeChangedPoster(1))
                .setTime(bedtime)
                .setIcon("Y")
                .setLabel(getString(2131558876).toUpperCase())
                .setTitle(2131558876));

        Calendar wakeupTime = DateUtils.createCalendarAt(6, 0);
        list.add(new ValuePickerVM(2131230734, ValuePickerVM.PickerType.TIME_PICKER)
                .setPrecision(3)
                .addPoster(new TimeChangedPoster(2))
                .setTime(wakeupTime)
                .setIcon("Z")
                .setAccentColor(2131230898)
                .setLabel(getString(2131558881).toUpperCase())
                .setTitle(2131558881));

        // The duration picker's TimeChangedObserver receives the adapter, the picker itself and
        // this event. Its default of 8 matches the default times: 22:00 to 06:00 the next morning
        // is 8 hours. It accepts 0 to 24.
        Events.DurationChangedEvent durationChangedEvent = new Events.DurationChangedEvent(bedtime,
                wakeupTime);
        ValuePickerVM lastPickerVM = new ValuePickerVM(2131230734,
                ValuePickerVM.PickerType.DECIMAL_PICKER).setProperty(67)
                .setMaxLength(4)
                .setUnit(2131558862)
                .setPrecision(1)
                .setTitle(2131558840)
                .setDefaultValue(8)
                .setMinValue(0)
                .setMaxValue(24);
        list.add(lastPickerVM.addObserver(new TimeChangedObserver(adapter, lastPickerVM, durationChangedEvent)));

        list.add(new CategoryVM('?', 2131558874, 2131230860).setProperty(19));

        // Weight range, default value and unit come from EntityLimits and the configured weight
        // unit.
        list.add(new ValuePickerVM(2131230860,
                ValuePickerVM.PickerType.DECIMAL_PICKER).setProperty(19)
                .setMaxLength(4)
                .setPrecision(2)
                .setUnit(getConfiguration().getWeightUnit().getWeightIntegerPostfixResId())
                .setTitle(2131558874)
                .setUnitTitle(getConfiguration().getWeightUnit().getWeightIntegerPostfixResId())
                .setMaxValue(EntityLimits.getMaxWeight(getConfiguration().getWeightUnit()))
                .setMinValue(EntityLimits.getMinWeight(getConfiguration().getWeightUnit()))
                .setDefaultValue(EntityLimits.getDefaultWeight(getConfiguration().getWeightUnit()))
        );

        list.add(new CategoryVM('D', 2131558780, 2131230896).setProperty(66));

        list.add(new SubCategoryVM(2131558619));
        // Eight pickers all edit property 66, one subtype each; the last argument is 10 for the
        // first five pickers, 7 for the sixth and 5 for the last two.
        list.add(new NutritionPickerVM(2131230896, 2131558872,
                "1", 10).setProperty(66).setSubtypes(new int[]{5}));
        list.add(new NutritionPickerVM(2131230896, 2131558594,
                "2", 10).setProperty(66).setSubtypes(new int[]{8}));
        list.add(new NutritionPickerVM(2131230896, 2131558600,
                "3", 10).setProperty(66).setSubtypes(new int[]{4}));
        list.add(new NutritionPickerVM(2131230896, 2131558527,
                "4", 10).setProperty(66).setSubtypes(new int[]{6}));
        list.add(new NutritionPickerVM(2131230896, 2131558806,
                "5", 10).setProperty(66).setSubtypes(new int[]{1}));
        list.add(new NutritionPickerVM(2131230896, 2131558849,
                "6", 7).setProperty(66).setSubtypes(new int[]{7}));
        list.add(new NutritionPickerVM(2131230896, 2131558455,
                "7", 5).setProperty(66).setSubtypes(new int[]{9}));
        list.add(new NutritionPickerVM(2131230896, 2131558421,
                "8", 5).setProperty(66).setSubtypes(new int[]{10}));

        list.add(new CategoryVM('E', 2131558418, 2131230776).setProperty(96));
        list.add(new SubCategoryVM(2131558620));
        // Input type 2 is Android's InputType.TYPE_CLASS_NUMBER, which asks for a numeric
        // keyboard.
        list.add(new TextInputVM(2131230776).setProperty(16).setInputType(2).setMinValue(-2).setMaxValue(100000));
        // Insert row for property 96 that adds ActivityPickerVM rows, capped at the number of
        // entries in Activity's map. ActivityPickerVM rows are also the only rows that
        // swipe-dismiss accepts.
        list.add(new InsertItemVM(2131230776, 2131558420,
                new ActivityPickerVM(2131230776, -1)).setProperty(96).setMaxItems(Activity.getActivityMap().size()));

        list.add(new CategoryVM('O', 2131558747, 2131230854).setProperty(20));

        list.add(new TextInputVM(2131230854).setProperty(20).setHint(2131558734));

        list.add(new CategoryVM('N', 2131558776, 2131230734).setProperty(21));
        list.add(new TextInputVM(2131230734).setProperty(21).setHint(2131558883));
        return list;
    }

    /**
     * Forwards scroll events to each of the added listeners.
     */
    class OnScrollDelegate extends RecyclerView.OnScrollListener {

        /**
         * RecyclerView.setOnScrollListener keeps a single listener. The header's scroll detector
         * and the swipe-dismiss listener are therefore collected here, and each one gets every
         * callback in the order it was added.
         */
        private List<RecyclerView.OnScrollListener> listeners = new ArrayList<>();

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!listeners.isEmpty()) {
                for (RecyclerView.OnScrollListener listener : listeners) {
                    listener.onScrollStateChanged(recyclerView, newState);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!listeners.isEmpty()) {
                for (RecyclerView.OnScrollListener listener : listeners) {
                    listener.onScrolled(recyclerView, dx, dy);
                }
            }
        }

        /**
         * Listeners are appended and never removed; onActivityCreated adds both before any
         * scrolling can start.
         */
        void addListener(RecyclerView.OnScrollListener listener) {
            listeners.add(listener);
        }
    }
}
