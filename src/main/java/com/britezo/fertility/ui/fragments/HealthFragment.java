/*
 * Shows the latest health summary as six text values and caches them in a map for the current day.
 * onActivityCreated either requests the latest values for two properties or redraws from the
 * cache. The fragment is its own Retrofit callback: onDataLoaded sorts the returned data into map
 * keys by property and type, stamps today's date and shows the result. A failure shows the error
 * in the empty view, whose retry request starts a new load.
 */
package com.britezo.fertility.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.britezo.fertility.R;
import com.britezo.polonium.model.Data;
import com.britezo.polonium.model.ResponseData;
import com.britezo.polonium.network.NetworkUtils;
import com.britezo.polonium.ui.untils.ProgressShowToggle;
import com.britezo.polonium.ui.untils.ProgressShowToggle.State;
import com.britezo.polonium.ui.view.EmptyContentHolderView;
import com.britezo.polonium.ui.view.EmptyContentHolderView.OnRequestContentListener;
import com.britezo.polonium.ui.view.TextView;
import com.britezo.polonium.utils.DateUtils;
import com.britezo.polonium.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HealthFragment extends FertilityBaseFragment implements
        OnRequestContentListener, Callback {

    /**
     * Keys are fertility, summary, actions, cycle, feelings and date. The map outlives the view,
     * which is what lets a recreated view skip the request.
     */
    private Map<String, String> values = new HashMap<>();

    private ProgressShowToggle progressToggle;

    TextView summaryView;
    TextView fertilityView;
    TextView feelingsView;
    TextView cycleView;
    TextView actionsView;
    TextView dateView;
    EmptyContentHolderView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getAnalytics().tagEvent("Health Summary opened");
        View view = inflater.inflate(R.layout.fragment_health, container, false);
        ButterKnife.inject(this, view);

        // Uses the same freshness test as onActivityCreated, so the starting state matches whether
        // a request follows.
        progressToggle = new ProgressShowToggle(getActivity(), view.findViewById(R.id.progress),
                view.findViewById(R.id.content),
                needsRefresh() ? State.PROGRESS : State.CONTENT);
        progressToggle.setEmptyView(emptyView);

        emptyView.setOnRequestContentListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_activity_health);

        if (needsRefresh()) {
            // Asks for properties 1012 and 1013, the only two onDataLoaded reads. No state is set
            // here, because onCreateView already started in progress when a refresh is needed.
            getRestService().getLatestValue(Utils.toList(1012, 1013), this);
        } else {
            showValues();
        }
    }

    // the cached values are only valid for the day they were loaded
    private boolean needsRefresh() {
        // values.get returns null when no date is stored, and null never equals today's string, so
        // a map without a date also counts as stale. For example, values loaded yesterday fail the
        // equality test and trigger a reload.
        return values.isEmpty() || !DateUtils.formatTodayLong().equals(values.get("date"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound views become null here. dateView being null is the test onDataLoaded uses to tell
        // whether a view is showing.
        ButterKnife.reset(this);
    }

    @Override
    public void success(Object o, Response response) {
        // The response body is cast to the list of response data without any check.
        this.onDataLoaded((List<ResponseData>) o, response);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // The message is skipped if either the activity or the empty view is gone. The state below
        // still changes to EMPTY.
        if (getActivity() != null && emptyView != null) {
            emptyView.setErrorMessage(NetworkUtils.extractErrorMessage(
                    getActivity(), retrofitError));
        }
        progressToggle.setState(State.EMPTY);
    }

    public void onDataLoaded(List<ResponseData> responseData,
            Response response) {
        // Clearing first means a key missing from this response is absent, rather than keeping
        // earlier text. showValues then passes null for it.
        values.clear();
        for (ResponseData data : responseData) {
            int property = data.getProperty();
            List<Data> datas = data.getData();

            // Other properties are ignored. Within each property, the type number selects the key
            // and unknown types are skipped. A later item of the same type overwrites an earlier
            // one.
            if (property == 1012) {
                for (Data value : datas) {
                    switch (value.getType()) {
                        case 4:
                            values.put("fertility", value.getStringValue());
                            break;
                        case 5:
                            values.put("summary", value.getStringValue());
                            break;
                    }
                }
            } else if (property == 1013) {
                for (Data value : datas) {
                    switch (value.getType()) {
                        case 8:
                            values.put("actions", value.getStringValue());
                            break;
                        case 7:
                            values.put("cycle", value.getStringValue());
                            break;
                        case 6:
                            values.put("feelings", value.getStringValue());
                            break;
                    }
                }
            }
        }
        // Stamped after the loop, so the map is non-empty and fresh for today even when the
        // response held no usable data.
        values.put("date", DateUtils.formatTodayLong());
        // When the view is gone, only the cache is updated, and the next view shows it through
        // needsRefresh returning false.
        if (dateView != null) {
            showValues();
        }
        progressToggle.setState(State.CONTENT);
    }

    @Override
    public void onRequestContent() {
        // Shows progress before the request, so the error in the empty view is replaced while
        // loading.
        progressToggle.setState(State.PROGRESS);

        getRestService().getLatestValue(
                Utils.toList(1012, 1013), this);
    }

    /**
     * Keys missing from the map pass null to setText.
     */
    private void showValues() {
        dateView.setText(values.get("date"));
        fertilityView.setText(values.get("fertility"));
        summaryView.setText(values.get("summary"));
        feelingsView.setText(values.get("feelings"));
        cycleView.setText(values.get("cycle"));
        actionsView.setText(values.get("actions"));
    }
}
