/*
 * Shows the home timeline: a three-page dashboard pager, a list of timeline items with
 * pull-to-refresh, an empty-state view and a floating button for tracking today. onCreateView
 * inflates the layout, adds the header and footer rows and binds the fields. onViewCreated wires
 * the listeners and adapters and requests the timeline. onResume requests the dashboard and
 * forecast, and reloads the chosen day when one was opened for tracking. Three RestCallback fields
 * carry responses to their handlers; they are reset when the view is created and cancelled when it
 * is destroyed.
 */
package com.britezo.fertility.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.britezo.fertility.R;
import com.britezo.fertility.model.Timeline;
import com.britezo.fertility.ui.activities.MainActivity;
import com.britezo.fertility.ui.adapters.DashboardAdapter;
import com.britezo.fertility.ui.view.ChildAlignedViewPager;
import com.britezo.fertility.ui.view.ViewPagerIndicator;
import com.britezo.polonium.model.ResponseData;
import com.britezo.polonium.network.RestCallback;
import com.britezo.polonium.ui.activity.WebViewActivity;
import com.britezo.polonium.ui.view.EmptyContentHolderView;
import com.britezo.polonium.ui.view.fab.FloatingActionButton;
import com.britezo.polonium.utils.DateUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimelineFragment extends FertilityBaseFragment implements AdapterView.OnItemClickListener,
                                                                                 EmptyContentHolderView.OnRequestContentListener {
    ListView listView;
    EmptyContentHolderView emptyView;
    View iconHolder;
    ViewPagerIndicator dashboardIndicator;
    ChildAlignedViewPager dashboardPager;
    View timelineFooter;
    SwipeRefreshLayout refreshLayout;
    FloatingActionButton fab;
    /**
     * Holds the day of the 1009-metatype row last opened for tracking. onResume reloads just that
     * day, and the timeline handler drops that day's kept items and then clears this field.
     */
    Calendar selectedDate;
    /**
     * Only pull-to-refresh sets this; it tells the timeline handler to clear the kept items first.
     * Both success and failure reset it.
     */
    boolean reloading;
    private DashboardAdapter dashboardAdapter;
    /**
     * The merged item list outlives the view. The adapter is refilled from it after each response,
     * so any removal must touch both this list and the adapter.
     */
    List<Timeline> timelineItems = new ArrayList<>();
    TimelineFragment$TimelineAdapter timelineAdapter;

    private RestCallback<List<ResponseData>> dashboardCallback = new RestCallback<>(
            new TimelineFragment$1(this), false
    );

    private RestCallback<List<ResponseData>> forecastCallback = new RestCallback<>(
            new TimelineFragment$2(this), false
    );

    RestCallback<List<Timeline>> timelineCallback = new RestCallback<>(
            new TimelineFragment$3(this), false
    );

    // Lets the adapter's listeners reach the private item handler.
    static void launchTimelineItem(TimelineFragment fragment, Timeline timeline) {
        fragment.openTimelineItem(timeline);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timeline, container, false);
        ListView lv = (ListView) v.findViewById(R.id.timeline);
        View header = inflater.inflate(R.layout.timeline_header, lv, false);
        lv.addHeaderView(header);
        // The footer is kept in a field because reloadTimeline shows it when the list is empty and
        // the timeline handler hides it again.
        timelineFooter = inflater.inflate(R.layout.timeline_footer, lv, false);
        lv.addFooterView(timelineFooter);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // These callbacks survive view recreation and onDestroyView cancels them, so they are
        // reset here before being used again.
        dashboardCallback.reset();
        forecastCallback.reset();
        timelineCallback.reset();
        dashboardIndicator.setCount(3);
        dashboardAdapter = new DashboardAdapter(getActivity(), getConfiguration());
        EventBus.getDefault().a(dashboardAdapter);
        dashboardPager.setAdapter(dashboardAdapter);
        dashboardPager.setOffscreenPageLimit(3);
        dashboardPager.setOnPageChangeListener(new TimelineFragment$4(this));
        setPagerTouchListener();

        refreshLayout.setColorScheme(
                R.color.refresh_1, R.color.refresh_2, R.color.refresh_3, R.color.refresh_4
        );
        refreshLayout.setOnRefreshListener(new TimelineFragment$5(this));

        listView.setOnItemClickListener(this);
        listView.setRecyclerListener(new TimelineFragment$6(this));

        // The adapter survives view destruction along with the fragment, so a recreated view
        // reuses it and its items.
        if (timelineAdapter == null) {
            timelineAdapter = new TimelineFragment$TimelineAdapter(this, getActivity());
        }
        listView.setAdapter(timelineAdapter);

        refreshLayout.setRefreshing(true);

        fab.attachToListView(listView, new TimelineFragment$TimelineScrollListener(this));
        // The button starts hidden, without animation; the timeline handler shows it once the list
        // has items.
        fab.hideAnimated(false);
        emptyView.setOnRequestContentListener(this);

        getRestService().loadTimeline(timelineCallback);
    }

    private void setPagerTouchListener() {
        dashboardPager.setOnTouchListener(new TimelineFragment$7(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // This requests the dashboard and forecast, so both are fetched again on every resume.
        unregisterCallbacks();

        if (selectedDate != null) {
            refreshLayout.setRefreshing(true);
            getRestService().loadTimelineForDate(timelineCallback, selectedDate);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer positions give null from the list's wrapping adapter, and this check
        // skips them.
        if (parent.getAdapter() != null && parent.getAdapter().getItem(position) != null) {
            Timeline item = (Timeline) parent.getAdapter().getItem(position);
            // Metatype 1009 opens tracking at the item's timestamp, and supported generic
            // metatypes open the item's URL. Otherwise only type 64 opens the URL, and all other
            // types do nothing.
            if (item.getMetatype() == 1009) {
                selectedDate = item.getDateCalendar();
                TrackDataFragment fragment = TrackDataFragment.newInstance(DateUtils.parseCalendar(
                        item.getTimestamp(), "yyyy-MM-dd HH:mm:ss"
                ), item.getType());
                ((MainActivity) getActivity()).showFragment(fragment, "TrackDataFragment");
            } else if (Timeline.getSupportedGenericTypes().contains(item.getMetatype())){
                openTimelineItem(item);
            } else {
                switch (item.getType()) {
                    case 64:
                        openTimelineItem(item);
                        break;
                }
            }
        }
    }

    /**
     * http and https URLs open in the in-app web view with the item's title. Any other scheme,
     * including none, goes to MainActivity.openUri. A null item or an empty URL does nothing.
     */
    private void openTimelineItem(Timeline item) {
        if (item != null && !TextUtils.isEmpty(item.getUrl())) {
            String url = item.getUrl();
            Uri uri = Uri.parse(url);
            if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())){
                ((MainActivity) getActivity()).openUri(uri);
                return;
            }
            Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
            webIntent.putExtra("url", url);
            webIntent.putExtra("title", item.getTitle());
            startActivity(webIntent);
        }
    }

    private void unregisterCallbacks() {
        getRestService().loadDashboard(dashboardCallback);
        getRestService().loadForecast(forecastCallback);
    }

    @Override
    public void onDestroyView() {
        // All three callbacks are cancelled before ButterKnife.reset nulls the bound views that
        // their handlers use.
        dashboardCallback.cancel();
        forecastCallback.cancel();
        timelineCallback.cancel();
        ButterKnife.reset(this);
        if (dashboardAdapter != null) {
            EventBus.getDefault().b(dashboardAdapter);
        }
        super.onDestroyView();
    }

    public void scrollToTop() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    public void onFabClick(View v) {
        // Only the fab id acts here; it opens tracking for the current moment.
        switch (v.getId()) {
            case R.id.fab:
                TrackDataFragment fragment = TrackDataFragment.newInstanceForDate(Calendar.getInstance());
                ((MainActivity) getActivity()).showFragment(fragment, "TrackDataFragment");
                break;
        }
    }

    @Override
    public void onRequestContent() {
        reloadTimeline();
    }

    /**
     * Hides the empty view, and shows the footer only when the list is empty. It then requests the
     * dashboard, forecast and timeline again. The reloading flag is left as the caller set it, so
     * a retry from the empty view merges into the list rather than replacing it.
     */
    final void reloadTimeline() {
        emptyView.setVisibility(View.GONE);
        if (timelineAdapter.isEmpty()) {
            timelineFooter.setVisibility(View.VISIBLE);
        }
        unregisterCallbacks();
        getRestService().loadTimeline(timelineCallback);
    }
}
