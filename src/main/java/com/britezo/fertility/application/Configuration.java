/*
 * Persists the fertility dashboard, a Gson-serialized fertility forecast and several user settings
 * in the inherited preferences store, and reads them back with fixed defaults. Saving a dashboard
 * or a forecast posts a DashboardUpdatedEvent on the default EventBus, so listeners can reload
 * through the getters. Every write uses apply(), so the getters see new values at once while the
 * disk write finishes in the background.
 */
package com.britezo.fertility.application;

import android.content.Context;

import com.britezo.fertility.model.FertilityForecast;
import com.britezo.fertility.model.trackdata.Dashboard;
import com.britezo.polonium.application.OviaConfiguration;
import com.britezo.polonium.network.events.Events;

import de.greenrobot.event.EventBus;

public class Configuration extends OviaConfiguration {

    /**
     * Preference keys for the dashboard fields and the serialized forecast. saveDashboard and
     * getDashboard must use the same key for each field.
     */
    private static final String FERTILITY_SCORE = "fertility_score";
    private static final String ALERT_MESSAGE = "alert_message";
    private static final String DAYS_UNTIL_PREGNANCY_TEST = "days_until_pregnancy_test";
    private static final String DAYS_UNTIL_FERTILE = "days_until_fertile";
    private static final String CYCLE_DAY = "cycle_day";
    private static final String CYCLE_PHASE = "cycle_phase";
    private static final String FERTILITY_FORECAST = "fertility_forecast";

    public Configuration(Context context) {
        super(context);
    }

    public void saveDashboard(Dashboard dashboard) {
        // Skips invalid dashboards and any dashboard equal to the one getDashboard rebuilds from
        // storage. Repeated identical saves therefore neither rewrite preferences nor post another
        // update event.
        if (dashboard.isValid() && !getDashboard().equals(dashboard)) {
            preferences
                    .edit()
                    .putFloat(FERTILITY_SCORE, (float) dashboard.getFertilityScore())
                    .putString(ALERT_MESSAGE, dashboard.getAlertMessage())
                    .putString(DAYS_UNTIL_FERTILE, dashboard.getDaysUntilFertile())
                    .putString(DAYS_UNTIL_PREGNANCY_TEST, dashboard.getDaysUntilPregnancyTest())
                    .putString(CYCLE_DAY, dashboard.getCycleDay())
                    .putString(CYCLE_PHASE, dashboard.getCyclePhase())
                    .apply();
            EventBus.getDefault().post(new Events.DashboardUpdatedEvent());
        }
    }

    public Dashboard getDashboard() {
        // Fields that were never saved fall back to -1 for the score, "?" for the day counts and
        // cycle day, and null for the alert and phase. The constructor takes the pregnancy-test
        // count before the fertile count.
        return new Dashboard(preferences.getFloat(FERTILITY_SCORE, -1),
                preferences.getString(ALERT_MESSAGE, null),
                preferences.getString(DAYS_UNTIL_PREGNANCY_TEST, "?"),
                preferences.getString(DAYS_UNTIL_FERTILE, "?"),
                preferences.getString(CYCLE_DAY, "?"),
                preferences.getString(CYCLE_PHASE, null));
    }

    public void saveFertilityForecast(FertilityForecast forecast) {
        String serializedForecast = gson.toJson(forecast);
        preferences
                .edit()
                .putString(FERTILITY_FORECAST, serializedForecast)
                .apply();
        // Posts the same event as saveDashboard, but with no validity or change check, so an
        // unchanged forecast still triggers it.
        EventBus.getDefault().post(new Events.DashboardUpdatedEvent());
    }

    public FertilityForecast getFertilityForecast() {
        FertilityForecast forecast = null;
        try {
            // A missing key yields "", which Gson parses to null. Malformed JSON throws and is
            // swallowed. Both cases end at the FertilityForecast.NULL fallback, so callers never
            // receive null.
            String serializedForecast = preferences.getString(FERTILITY_FORECAST, "");
            forecast = gson.fromJson(serializedForecast, FertilityForecast.class);
        } catch (Exception ignored) {
        }
        return forecast == null ? FertilityForecast.NULL : forecast;
    }

    public boolean getCervicalPositionVisibility() {
        return preferences.getBoolean("cervicalPositionVisibility", true);
    }

    public void setCervicalPositionVisibility(boolean isHidden) {
        preferences.edit().putBoolean("cervicalPositionVisibility", isHidden).apply();
    }

    public void setCycleLength(int number) {
        preferences.edit().putInt("cycle_length", number).apply();
    }

    public int getCycleLength() {
        // getCycleLength, getPeriodLength, getCycleType and getTimeTtc all return -1 when the
        // value was never set.
        return preferences.getInt("cycle_length", -1);
    }

    public void setPeriodLength(int number) {
        preferences.edit().putInt("period_length", number).apply();
    }

    public int getPeriodLength() {
        return preferences.getInt("period_length", -1);
    }

    public void setCycleType(int number) {
        preferences.edit().putInt("cycle_type", number).apply();
    }

    public int getCycleType() {
        return preferences.getInt("cycle_type", -1);
    }

    public void setTimeTtc(int number) {
        preferences.edit().putInt("time_ttc", number).apply();
    }

    public int getTimeTtc() {
        return preferences.getInt("time_ttc", -1);
    }

    public void setHideFertilityContent(boolean isHide) {
        preferences.edit().putBoolean("hide_fertility_content", isHide).apply();
    }

    public boolean getHideFertilityContent() {
        // Fertility content is shown by default, and the cervical position flag above defaults to
        // true.
        return preferences.getBoolean("hide_fertility_content", false);
    }
}
