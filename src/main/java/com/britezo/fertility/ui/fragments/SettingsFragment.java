/*
 * Shows the user's account, medical and preference settings as a RecyclerView list of view models
 * built from the stored Configuration, and saves each edit to the server. Edits arrive as
 * SettingsChangedEvent through EventBus while the view exists. The row whose layoutId matches the
 * property id is disabled, an update is sent through the REST service, and on an "ok" status the
 * value is written into Configuration and the row is enabled again. Any other status, or a network
 * failure, rebuilds the whole list from the unchanged Configuration and shows a toast. The options
 * menu offers logout.
 */
package com.britezo.fertility.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.facebook.Session;
import com.britezo.fertility.R;
import com.britezo.fertility.application.Configuration;
import com.britezo.fertility.application.FertilityApplication;
import com.britezo.fertility.services.network.SimplePropertyUpdate;
import com.britezo.fertility.ui.activities.LoginActivity;
import com.britezo.fertility.ui.adapters.SettingsAdapter;
import com.britezo.fertility.ui.viewmodel.SettingsCategoryVM;
import com.britezo.fertility.ui.viewmodel.SettingsSimpleVM;
import com.britezo.fertility.ui.viewmodel.SettingsSpinnerVM;
import com.britezo.fertility.ui.viewmodel.SettingsSwitcherVM;
import com.britezo.fertility.ui.viewmodel.SettingsTextInputVM;
import com.britezo.fertility.ui.viewmodel.SettingsValuePickerVM;
import com.britezo.fertility.ui.viewmodel.SettingsViewModel;
import com.britezo.polonium.model.PropertiesStatus;
import com.britezo.polonium.network.CallbackAdapter;
import com.britezo.polonium.network.DateJsonObject;
import com.britezo.polonium.network.NetworkUtils;
import com.britezo.polonium.network.RestCallback;
import com.britezo.polonium.network.events.Events;
import com.britezo.polonium.network.update.Updateable;
import com.britezo.polonium.ui.untils.UiUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends FertilityBaseFragment {

	/**
	 * Filled by ButterKnife.inject in onCreateView and set back to null by ButterKnife.reset in
	 * onDestroyView.
	 */
	RecyclerView recyclerView;
    Configuration configuration;
	private List<SettingsViewModel> settings;
	private SettingsAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read once here; buildSettings takes every row's starting value from it, and the save
        // callback writes accepted values back into it.
        configuration = getConfiguration();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
	    ButterKnife.inject(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.title_activity_settings);
        // Paired with unregister in onDestroyView, so events reach the fragment only while its
        // list and adapter exist.
        EventBus.getDefault().register(this);

		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		settings = buildSettings();

	    adapter = new SettingsAdapter(settings, getFragmentManager());
	    recyclerView.setAdapter(adapter);
    }

	/**
	 * Each view model's integer argument is the server property id that the save callback switches
	 * on and that updateSettingValue matches against layoutId. Every call creates new view models,
	 * so enabled flags set by updateSettingValue do not carry over.
	 */
	private List<SettingsViewModel> buildSettings() {
		final List<SettingsViewModel> settings = new ArrayList<SettingsViewModel>();

		settings.add(new SettingsCategoryVM(getString(R.string.category_settings_account).toUpperCase()));

		settings.add(new SettingsTextInputVM(69)
				.setText(getString(R.string.title_setting_name))
				.setHint(configuration.getUserName()));
		settings.add(new SettingsTextInputVM(47)
				.setText(getString(R.string.title_setting_email))
				.setHint(configuration.getUserEmail())
				.setDialogType(SettingsTextInputVM.DialogType.USER_EMAIL_TEXT));
		settings.add(new SettingsTextInputVM(38)
				.setText(getString(R.string.title_setting_dob))
				.setHint(configuration.getUserBirthDate("MMM d, yyyy"))
				.setDialogType(SettingsTextInputVM.DialogType.DATE));
		settings.add(new SettingsTextInputVM(50)
				.setText(getString(R.string.title_setting_zip))
				.setHint(configuration.getZipCode())
				.setDialogType(SettingsTextInputVM.DialogType.ZIP_CODE));
		settings.add(new SettingsTextInputVM(41)
				.setText(getString(R.string.title_setting_partner_email))
				.setHint(configuration.getPartnerName())
				.setDialogType(SettingsTextInputVM.DialogType.USER_PARTNER_EMAIL_TEXT));

		settings.add(new SettingsCategoryVM(getString(R.string.category_settings_medical).toUpperCase()));

		settings.add(new SettingsValuePickerVM(36)
				.setTitleRes(R.string.title_setting_cycle_length)
				.setUnitRes(R.string.units_days)
				.setMaxValue(10)
				.setMinValue(100)
				.setCurrentValue(configuration.getCycleLength()));
		settings.add(new SettingsValuePickerVM(37)
				.setTitleRes(R.string.title_setting_period_length)
				.setUnitRes(R.string.units_days)
				.setHintRes(R.string.title_setting_period_length_desc)
				.setMaxValue(1)
				.setMinValue(20)
				.setCurrentValue(configuration.getPeriodLength()));
		settings.add(new SettingsSpinnerVM(13)
				.setHintRes(R.string.title_setting_cycle)
				.setEntriesRes(R.array.cycle_types)
				.setSelectedIndex(configuration.getCycleType()));

		final int timeTtc = configuration.getTimeTtc();
		// Offset for the time-to-conceive spinner, derived from the stored value
		final int selectedIndex = timeTtc == 15 ? 0 : timeTtc == 14 ? 1 : timeTtc + 1;
		// The stored value itself is passed as the selected index, and the mapped value as the
		// offset; for example, a stored 14 gives offset 1, a stored 15 gives 0 and a stored 3
		// gives 4.
		settings.add(new SettingsSpinnerVM(110)
				.setHintRes(R.string.title_setting_time_ttc)
				.setEntriesRes(R.array.conception_time)
				.setSelectedIndex(timeTtc)
				.setOffset(selectedIndex));

		settings.add(new SettingsCategoryVM(getString(R.string.category_settings_help).toUpperCase()));

		// This row shares id 13 with the cycle type spinner above; updateSettingValue stops at the
		// first match, so for property 13 only the spinner is toggled.
		settings.add(new SettingsSimpleVM(R.string.title_setting_profile, 13));

		settings.add(new SettingsCategoryVM(getString(R.string.category_settings_preferences).toUpperCase()));

		settings.add(new SettingsSwitcherVM(162)
				.setTitleRes(R.string.title_setting_content)
				.setChecked(configuration.getHideFertilityContent()));
		settings.add(new SettingsSpinnerVM(39)
				.setHintRes(R.string.title_setting_max_temperature)
				.setEntriesRes(R.array.temperature_units)
				.setSelectedIndex(configuration.getTemperatureUnits().getValue()));
		settings.add(new SettingsSpinnerVM(40)
				.setHintRes(R.string.title_setting_weight)
				.setEntriesRes(R.array.weight_units)
				.setSelectedIndex(configuration.getWeightUnits().getValue()));

		settings.add(new SettingsSimpleVM(R.string.title_setting_notifications, 14));

		return settings;
	}


	/**
	 * EventBus delivers each SettingsChangedEvent here because of the onEvent method name. The row
	 * is disabled first so it cannot be edited again while the request is pending.
	 */
	public void onEvent(final Events.SettingsChangedEvent settingEvent) {

		updateSettingValue(settingEvent.getProperty(), false);

		Updateable updateable = new SimplePropertyUpdate(settingEvent.getProperty(), settingEvent.getValue());

		// Property 13 with the value 3 is sent as the combined JSON from buildTimezoneUpdate
		// instead of a single property update.
		if (settingEvent.getProperty() == 13 && settingEvent.getValue().equals(3)) {
			updateable = buildTimezoneUpdate();
		}

		getRestService().updateData(updateable, new RestCallback(new CallbackAdapter() {

			@Override
			public void success(Object o, Response response) {
				handleStatus((PropertiesStatus) o, response);
			}

			// Does nothing once the fragment is no longer added, and examines only the first entry
			// of the returned status list. The property id comes back as a string and is parsed;
			// ids not in the switch skip the Configuration write but still re-enable the row.
			public void handleStatus(PropertiesStatus propertiesStatus, Response response) {
				if (isAdded()) {
					final PropertiesStatus.Status status = propertiesStatus.getPropertiesStatus().get(0);
					if (status.getStatus().equalsIgnoreCase("ok")) {
						switch (Integer.parseInt(status.getProperty())) {
							case 13:
								// Integer settings go through toString and then Integer.valueOf,
								// so the event value may be an Integer or a numeric String;
								// anything else throws NumberFormatException.
								configuration.setCycleType(Integer.valueOf(settingEvent.getValue().toString()));
								break;
							case 36:
								configuration.setCycleLength(Integer.valueOf(settingEvent.getValue().toString()));
								break;
							case 37:
								configuration.setPeriodLength(Integer.valueOf(settingEvent.getValue().toString()));
								break;
							case 38:
								configuration.setUserBirthDate(String.valueOf(settingEvent.getValue()));
								break;
							case 39:
								configuration.setTemperatureUnits(Integer.valueOf(settingEvent.getValue().toString()));
								break;
							case 40:
								configuration.setWeightUnits(Integer.valueOf(settingEvent.getValue().toString()));
								break;
							case 41:
								configuration.setPartnerName(String.valueOf(settingEvent.getValue()));
								break;
							case 47:
								configuration.setUserEmail(String.valueOf(settingEvent.getValue()));
								break;
							case 50:
								configuration.setZipCode(String.valueOf(settingEvent.getValue()));
								break;
							case 69:
								configuration.setUserName(String.valueOf(settingEvent.getValue()));
								break;
							case 110:
								configuration.setTimeTtc(Integer.valueOf(settingEvent.getValue().toString()));
								break;
							case 162:
								// Stored as a boolean: only the value 1 hides the content, and any
								// other number shows it.
								configuration.setHideFertilityContent(Integer.valueOf(settingEvent.getValue().toString()) == 1);
								break;
						}
						updateSettingValue(settingEvent.getProperty(), true);
					} else {
						// Rebuilding from Configuration, which was not changed, puts the old value
						// back on screen in place of the rejected edit.
						refreshSettings();
						String message = status.getMessage();
						UiUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
						getAnalytics().trackEventWithProperty("Popup alert", "message", message);
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				if (isAdded()) {
					refreshSettings();
					String message = NetworkUtils.extractErrorMessage(getActivity(), error);
					UiUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
					// Offline failures are tracked as a poor connection, and online ones as a
					// popup alert carrying the message.
					boolean isOnline = NetworkUtils.isOnline(getActivity());
					if (isOnline) {
						getAnalytics().trackEventWithProperty("Popup alert", "message", message);
					} else {
						getAnalytics().trackEvent("Poor connection");
					}
				}
			}

		}, false), false);
	}

	/**
	 * Replaces the list with fresh view models and redraws every row.
	 */
	final void refreshSettings() {
		settings = buildSettings();
		adapter.setSettings(settings);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets the enabled flag on the first row whose layoutId equals the property id, then gives the
	 * same list back to the adapter; an id with no row changes nothing but still redraws.
	 */
	final void updateSettingValue(int property, boolean enabled) {
		for(SettingsViewModel model : settings) {
			if (model.layoutId == property) {
				model.enabled = enabled;
				break;
			}
		}
		adapter.setSettings(settings);
		adapter.notifyDataSetChanged();
	}


	/**
	 * Builds a payload shaped {"data": {"13": DateJsonObject(1), "23": DateJsonObject({"13":
	 * "1"})}}. If a JSONException occurs, the trace is printed and "data" is never added, so "{}"
	 * is sent.
	 */
	private Updateable buildTimezoneUpdate() {
		return new Updateable() {
			@Override
			public String toJson() {
				JSONObject json = new JSONObject();
				try {
					JSONObject data = new JSONObject();
					data.put(String.valueOf(13), new DateJsonObject(1));
					JSONObject myobj = new JSONObject();
					myobj.put(String.valueOf(13), "1");
					data.put(String.valueOf(23), new DateJsonObject(myobj));
					json.put("data", data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return json.toString();
			}
		};
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
		EventBus.getDefault().unregister(this);
	}

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu, so only the ones from settings_fragment are
        // shown.
        menu.clear();
        inflater.inflate(R.menu.settings_fragment, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final MenuItem item = menu.findItem(R.id.action_settings_logout);

        if (item != null) {
            // With a custom action view set, taps land on that view instead of reaching
            // onOptionsItemSelected, so the view calls logout itself.
            final View logoutView =
                    getActivity().getLayoutInflater().inflate(R.layout.view_logout, null);
            logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logout();
                }
            });
            item.setActionView(logoutView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings_logout) {
            logout();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears stored preferences, closes any active Facebook session and wipes its token, then
     * opens LoginActivity and finishes the host, so going back does not return to settings.
     */
    final void logout() {
        FertilityApplication.getInstance().getOldConfiguration().clearPreferences();
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
        Session.setActiveSession(null);
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }
}
