/*
 * Lets the user choose email frequency types in a multiple-choice list, keeps type 1 exclusive of
 * every other type, and sends the chosen set to the server before saving it locally. onCreate
 * copies the configured types into selectedTypes, and onViewCreated checks the matching rows.
 * onItemClick adjusts the check marks, and the done action rebuilds selectedTypes from the checked
 * positions and starts the update. The shared updateCallback then either stores selectedTypes and
 * goes back, or shows the server's message. Subclasses supply the analytics, configuration, REST
 * service and row layout.
 */
package com.britezo.polonium.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britezo.polonium.R;
import com.britezo.polonium.analytics.OviaAnalytics;
import com.britezo.polonium.application.OviaConfiguration;
import com.britezo.polonium.model.EmailFrequencyType;
import com.britezo.polonium.model.PropertiesStatus;
import com.britezo.polonium.network.CallbackAdapter;
import com.britezo.polonium.network.NetworkUtils;
import com.britezo.polonium.network.OviaRestService;
import com.britezo.polonium.network.RestCallback;
import com.britezo.polonium.network.update.EmailFrequencyUpdate;
import com.britezo.polonium.services.utils.Font;
import com.britezo.polonium.ui.untils.UiUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;
import java.util.List;

public abstract class EmailFrequencyFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    ListView listView;

    View progressView;
    List<Integer> selectedTypes;
    private EmailFrequencyAdapter adapter;
    /**
     * One callback instance serves every view this fragment creates: onViewCreated calls reset on
     * it and onDestroyView calls cancel.
     */
    private RestCallback<PropertiesStatus> updateCallback = new RestCallback<PropertiesStatus>(new CallbackAdapter<PropertiesStatus>() {
        @Override
        public void success(PropertiesStatus propertiesStatus, Response response) {
            handleStatus(propertiesStatus, response);
        }

        public void handleStatus(PropertiesStatus response, Response resp) {
            // Skips all work when the fragment is no longer attached, because the branches below
            // use getActivity() and the views.
            if (isAdded()) {
                // Only the first entry of the status list decides the outcome, and "ok" in any
                // letter case counts as success.
                PropertiesStatus.Status status = response.getPropertiesStatus().get(0);
                if (status.getStatus().equalsIgnoreCase("ok")) {
                    // The choice is stored in configuration only after the server accepts it, so a
                    // rejected update leaves the saved frequencies unchanged.
                    getConfiguration().setEmailFrequencies(selectedTypes);
                    getActivity().onBackPressed();
                } else {
                    String message = status.getMessage();
                    UiUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                    getAnalytics().tagEventWithAttribute("Popup alert", "message", message);
                }
                // The progress view and list state are restored on both branches; on success,
                // onBackPressed has already been requested by this point.
                progressView.setVisibility(View.INVISIBLE);
                listView.setEnabled(true);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (isAdded()) {
                progressView.setVisibility(View.INVISIBLE);
                listView.setEnabled(true);
                String message = NetworkUtils.extractErrorMessage(getActivity(), error);
                UiUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
                // When the device is offline, a "Poor connection" event is tagged in place of the
                // popup event with the error message.
                if (NetworkUtils.isOnline(getActivity())) {
                    getAnalytics().tagEventWithAttribute(
                            "Popup alert",
                            "message", message);
                } else {
                    getAnalytics().tagEvent("Poor connection");
                }
            }
        }
    }, false);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The list is a copy, so the clear and refill in onOptionsItemSelected leave the list
        // returned by getEmailFrequencies untouched.
        selectedTypes = new ArrayList<Integer>(getConfiguration().getEmailFrequencies());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_email_frequency, container, false);
        listView = (ListView) v.findViewById(android.R.id.list);
        progressView = v.findViewById(R.id.progress);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.email_frequency);

        updateCallback.reset();

        adapter = new EmailFrequencyAdapter(this, getActivity());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setEnabled(true);
        listView.setOnItemClickListener(this);
        // Pre-checks each row whose type is in selectedTypes. For example, a saved list of [1]
        // checks only the type-1 row.
        for (int i = 0; i < adapter.getCount(); i++) {
            EmailFrequencyType type = adapter.getItem(i);
            boolean checked = selectedTypes.contains(type.getType());
            listView.setItemChecked(i, checked);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In multiple-choice mode the ListView toggles the row before calling this listener, so
        // itemChecked is the row's new state.
        boolean itemChecked = listView.isItemChecked(position);
        // type 1 excludes all other types
        if (adapter.getItem(position).getType() == 1) {
            // Checking type 1 unchecks every other row, and unchecking it checks every other row.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (i != position) {
                    listView.setItemChecked(i, !itemChecked);
                }
            }
        } else {
            // The type-1 row is checked only when this click unchecked the last checked row. With
            // rows A and B checked, unchecking B leaves a count of 1, so type 1 stays off.
            // Unchecking A next leaves 0, so type 1 is checked and one row always stays selected.
            boolean checkAll = !itemChecked && listView.getCheckedItemCount() == 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getType() == 1) {
                    listView.setItemChecked(i, checkAll);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.done, menu);
        menu.findItem(R.id.action_done).setIcon(R.drawable.ic_done_white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            getActivity().onBackPressed();
            result = true;
        } else if (itemId == R.id.action_done) {
            // The checked-positions array can hold false entries for unchecked rows, so only true
            // values are added, in ascending position order.
            selectedTypes.clear();
            SparseBooleanArray checkedItemPositions = listView.getCheckedItemPositions();
            for (int i = 0; i < checkedItemPositions.size(); i++) {
                if (checkedItemPositions.valueAt(i)) {
                    selectedTypes.add(adapter.getItem(checkedItemPositions.keyAt(i)).getType());
                }
            }
            // The list stays disabled and the progress view stays visible until updateCallback
            // restores them.
            progressView.setVisibility(View.VISIBLE);
            listView.setEnabled(false);
            getRestService().updateData(new EmailFrequencyUpdate(selectedTypes), updateCallback, false);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        updateCallback.cancel();
    }

    protected abstract OviaAnalytics getAnalytics();

    protected abstract int getItemLayoutId();

    protected abstract OviaRestService getRestService();

    protected abstract OviaConfiguration getConfiguration();

    static class EmailFrequencyAdapter extends ArrayAdapter<EmailFrequencyType> {
        private final EmailFrequencyFragment fragment;

        public EmailFrequencyAdapter(EmailFrequencyFragment fragment, Context context) {
            // The resource id is 0 because getView inflates the subclass's layout itself. The rows
            // are every item from EmailFrequencyType.getAllItems().
            super(context, 0, EmailFrequencyType.getAllItems());
            this.fragment = fragment;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmailFrequencyType item = getItem(position);
            if (convertView == null) {
                // The subclass's row layout must contain a TextView with id android.R.id.text1, or
                // the cast and lookup below fail.
                convertView = LayoutInflater.from(getContext()).inflate(fragment.getItemLayoutId(), null);
            }
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setTypeface(Font.DEFAULT.getTypeface(fragment.getActivity()));
            textView.setText(item.getLabelResId());
            return convertView;
        }
    }
}
