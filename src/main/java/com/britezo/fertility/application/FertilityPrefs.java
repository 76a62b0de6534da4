/*
 * Extends the shared AppPreferences with this app's stored state and mode-dependent answers. A
 * dashboard snapshot and a fertility forecast live in userPrefs and are read back with defaults.
 * The Labcorp on-demand feature flag and A/B test group live in devicePrefs. applyConfigModels
 * turns server config models into userPrefs entries by pid through one editor, sending the birth
 * control configuration to the AppConfig component instead. The stored fertility goal and the app
 * mode together choose the goal code, theme, intro strings, default links and sync flag, while the
 * test group is drawn on the first qualifying read, stored, and reported to analytics and
 * Apptentive when it is first drawn.
 */
package com.britezo.fertility.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import app.analytics.Analytics;

import apptentive.com.android.feedback.Apptentive;

import com.britezo.fertility.R;
import com.britezo.fertility.model.FertilityForecast;
import com.britezo.fertility.model.trackdata.Dashboard;
import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.model.ConfigModel;
import com.britezo.ovia.model.InsuranceInfo;
import com.britezo.ovia.model.enums.AppMode;
import com.britezo.ovia.model.enums.FertilityGoal;
import com.britezo.ovia.model.enums.LabcorpOnDemandABTest;
import com.britezo.ovia.utils.CrashReporter;

import com.britezo.ovia.application.AppConfig;

import java.util.List;
import java.util.Locale;

import javax.inject.Provider;

import timber.log.Timber;

public class FertilityPrefs extends AppPreferences {
    /**
     * Held as a Provider and resolved through get() at each use, in getComponent and logOut,
     * rather than once in the constructor.
     */
    private final Provider<AppConfig> componentProvider;

    public FertilityPrefs(Context context, Provider<AppConfig> component) {
        super(context);
        this.componentProvider = component;
    }

    public AppConfig getComponent() {
        return componentProvider.get();
    }

    @NonNull
    public Dashboard getDashboard() {
        // Missing keys give placeholders: a fertility score of -1, "?" for the day counts, cycle
        // day and phase texts, null for the cycle phase and postpartum link, and false for both
        // flags. saveDashboard writes the same eleven keys, so a new Dashboard field needs its key
        // in both methods.
        return new Dashboard(
                userPrefs.getFloat("fertility_score", -1),
                userPrefs.getString("days_until_pregnancy_test", "?"),
                userPrefs.getString("days_until_fertile", "?"),
                userPrefs.getString("days_until_period", "?"),
                userPrefs.getString("cycle_day", "?"),
                userPrefs.getString("cycle_phase", null),
                userPrefs.getString("cycle_phase_title", "?"),
                userPrefs.getString("cycle_phase_description", "?"),
                userPrefs.getString("postpartum_by_week_link", null),
                userPrefs.getBoolean("past_period_projection_window", false),
                userPrefs.getBoolean("period_confirmed", false)
        );
    }

    public FertilityForecast getFertilityForecast() {
        // Reads the JSON that setFertilityForecast saves under the same key, passing a new
        // FertilityForecast as the default.
        return (FertilityForecast) getCachedValue("fertility_forecast", FertilityForecast.class, new FertilityForecast());
    }

    public String getGoalCode() {
        // Maps the stored goal to the short code sent as the goal parameter of the Labcorp test
        // analytics event; pregnancy tracking maps to an empty string. The error after the switch
        // is reached only if FertilityGoal has a constant not listed here.
        FertilityGoal fertilityGoal = FertilityGoal.parse(getFertilityGoal());
        switch (fertilityGoal) {
            case TRYING_TO_CONCEIVE:
                return "ttc";
            case TRACKING_PREGNANCY:
                return "";
            case MANAGING_MENOPAUSE:
                return "mp";
            case POSTPARTUM:
                return "pp";
            case TRACKING_MY_CYCLE:
                return "ct";
        }
        throw new IncompatibleClassChangeError();
    }

    public boolean isPlayDashboardAnimation() {
        // Defaults to true, so the animation plays until setPlayDashboardAnimation(false) is
        // stored.
        return userPrefs.getBoolean("play_dashboard_animation", true);
    }

    /**
     * The dashboard's log-period card follows the period-tracking choice (pid 323); no choice yet
     * (-1) counts as tracking.
     */
    public boolean isShowLogPeriod() {
        return getTrackPeriod() != 0;
    }

    public boolean isLabcorpFeatureEnabled() {
        // Kept in devicePrefs, not userPrefs; false until setLabcorpFeatureEnabled(true) is
        // stored.
        return devicePrefs.getBoolean("is_feature_enabled_63", false);
    }

    @Override
    @Nullable
    public LabcorpOnDemandABTest getLabcorpOnDemandABTest() {
        // Gives null unless the feature flag is on and isSupportedOnDevice holds; the stored group
        // is neither read nor drawn otherwise.
        if (isLabcorpFeatureEnabled() && isSupportedOnDevice()) {
            int res = devicePrefs.getInt("on_demand_a_b_test", -1);
            // -1 means no group is stored yet. The first qualifying call draws one and saves it
            // before reporting, so later calls skip this block and the analytics event and
            // Apptentive data are sent once per stored group.
            if (res == -1) {
                res = LabcorpOnDemandABTest.generate();
                saveLabcorpTestGroup(res);

                // If parse rejects the drawn value, Apptentive gets the control group's value,
                // while the final parse of the same value at the end of the method returns null.
                LabcorpOnDemandABTest abTest = LabcorpOnDemandABTest.parse(res);
                if (abTest != null) {
                    if (LabcorpOnDemandABTest.isInTestGroup(abTest)) {
                        // Only users in the test group are logged, with the CTA and icon
                        // parameters and the goal code; mapOf throws if any of them is null.
                        // Apptentive is updated for every parsed group, whether or not it is in
                        // the test group.
                        Analytics.logEventWithParams(
                                "LODtest2025",
                                MapUtils.mapOf(
                                        "CTA", abTest.getCtaAnalyticParam(),
                                        "icon", abTest.getIconAnalyticParam(),
                                        "goal", getGoalCode()
                                )
                        );
                    }
                    Apptentive.addCustomPersonData("LOD_test_2025", abTest.getCustomPersonDataValue());
                } else {
                    Apptentive.addCustomPersonData("LOD_test_2025", LabcorpOnDemandABTest.CONTROL.getCustomPersonDataValue());
                }
            }
            // Parses the stored or newly drawn value on every call; no parsed group is kept in
            // memory.
            return LabcorpOnDemandABTest.parse(res);
        }
        return null;
    }

    public void setFertilityForecast(FertilityForecast fertilityForecast) {
        // Serialized as JSON under the key getFertilityForecast reads.
        saveJson("fertility_forecast", fertilityForecast, FertilityForecast.class);
    }

    public void saveDashboard(Dashboard dashboard) {
        // An invalid dashboard is dropped, so the stored snapshot keeps the last valid one.
        if (!dashboard.isValid()) {
            return;
        }
        // Compares against the snapshot getDashboard rebuilds, defaults included, and writes only
        // on a difference: saving an equal dashboard twice stores it once.
        if (!getDashboard().equals(dashboard)) {
            userPrefs.edit()
                    .putFloat("fertility_score", (float) dashboard.getFertilityScore())
                    .putString("days_until_fertile", dashboard.getDaysUntilFertile())
                    .putString("days_until_period", dashboard.getDaysUntilPeriod())
                    .putString("days_until_pregnancy_test", dashboard.getDaysUntilPregnancyTest())
                    .putString("cycle_day", dashboard.getCycleDay())
                    .putString("cycle_phase", dashboard.getCyclePhase())
                    .putString("cycle_phase_title", dashboard.getCyclePhaseTitle())
                    .putString("cycle_phase_description", dashboard.getCyclePhaseDescription())
                    .putString("postpartum_by_week_link", dashboard.getPostpartumByWeekLink())
                    .putBoolean("past_period_projection_window", dashboard.isPastProjectionWindow())
                    .putBoolean("period_confirmed", dashboard.isPeriodConfirmed())
                    .apply();
        }
    }

    public void setLabcorpFeatureEnabled(boolean enabled) {
        // Switches the Labcorp feature for this device; getLabcorpOnDemandABTest and
        // isFeatureDisabled both check it first.
        devicePrefs.edit().putBoolean("is_feature_enabled_63", enabled).apply();
    }

    public void saveLabcorpTestGroup(int value) {
        // Overwrites the stored group. Any value other than -1 stops getLabcorpOnDemandABTest from
        // drawing and reporting a new one; storing -1 makes the next qualifying call draw again.
        devicePrefs.edit().putInt("on_demand_a_b_test", value).apply();
    }

    @SuppressWarnings("unchecked")
    public void applyConfigModels(List<ConfigModel> models) {
        // One editor collects every model's value and is applied after the loop, so the batch is
        // written together. Each pid picks a key and a cast, and pids with no case are skipped.
        // Casting an Object to int, float or boolean needs exactly that boxed type: an Integer for
        // pid 36 is stored, while a Long or Double throws ClassCastException.
        SharedPreferences.Editor editor = userPrefs.edit();
        boolean syncGoalSynchronously = false;
        ClassCastException exception = null;
        for (ConfigModel model : models) {
            Object value = model.getValue();
            // Only ClassCastException is caught; a null value for a pid cast to int, float or
            // boolean unboxes to a NullPointerException, which leaves the method before the final
            // editor.apply().
            try {
                switch (model.getPid()) {
                    case 1161:
                        editor.putInt("health_product_version", (int) value);
                        break;

                    case 225:
                        editor.putInt("hospital_id", (int) value);
                        break;

                    case 100001:
                        editor.putString("doctor_name", (String) value);
                        break;

                    case 100002:
                        editor.putString("doctor_state", (String) value);
                        break;

                    case 100003:
                        editor.putString("doctor_email", (String) value);
                        break;

                    case 100004:
                        editor.putString("doctor_phone", (String) value);
                        break;

                    case 313:
                        editor.putInt("email_verification_status", (int) value);
                        break;

                    case 295:
                        editor.putInt("fertility_goal", (int) value);
                        break;

                    case 110:
                        editor.putInt("time_ttc", (int) value);
                        break;

                    case 38:
                        // Personal fields go through encryptString before storage, here and for
                        // the partner's email and name, the user's email and names, zip code,
                        // country and state; the other values are stored as given.
                        editor.putString("user_birth_date",
                                encryptString((String) value));
                        break;

                    case 40:
                        editor.putInt("weight_measure_unite", (int) value);
                        break;

                    case 84:
                        editor.putInt("height_measure_units", (int) value);
                        break;

                    case 292:
                        editor.putInt("blood_sugar_units", (int) value);
                        break;

                    case 39:
                        editor.putInt("temperature_measure_units", (int) value);
                        break;

                    case 293:
                        editor.putInt("start_week_on", (int) value);
                        break;

                    case 36:
                        editor.putInt("cycle_length", (int) value);
                        break;

                    case 37:
                        editor.putInt("period_length", (int) value);
                        break;

                    case 13:
                        editor.putInt("cycle_type", (int) value);
                        break;

                    case 41:
                        editor.putString("partner_email",
                                encryptString((String) value));
                        break;

                    case 87:
                        editor.putString("partner_name",
                                encryptString((String) value));
                        break;

                    case 47:
                        editor.putString("user_email",
                                encryptString((String) value));
                        break;

                    case 69:
                        editor.putString("user_first_name",
                                encryptString((String) value));
                        break;

                    case 70:
                        editor.putString("user_last_name",
                                encryptString((String) value));
                        break;

                    case 86:
                        // A Float is required, so a Double height throws ClassCastException. A
                        // negative height is skipped and the stored height stays as it was.
                        float height = (float) value;
                        if (height >= 0) {
                            editor.putString("user_height_enc", keyManager.encryptFloat(height));
                            // Applies the shared editor mid-loop, which commits every value put so
                            // far in this batch; values from later models still wait for the final
                            // apply.
                            editor.apply();
                        }
                        break;
                    case 58:
                        editor.putString("user_code", (String) value);
                        break;
                    case 162:
                        editor.putBoolean("hide_fertility_content", (boolean) value);
                        break;
                    case 212:
                        editor.putString("user_avatar", (String) value);
                        break;
                    case 50:
                        editor.putString("zip_code", encryptString((String) value));
                        break;
                    case 513:
                        // The insurance and employer fields are written together, but
                        // employmentType only when present, so a null leaves the previously stored
                        // employmentType in place.
                        InsuranceInfo insuranceInfo = (InsuranceInfo) value;
                        editor.putString("insuranceState", insuranceInfo.getState())
                                .putInt("insuranceId", insuranceInfo.getId())
                                .putString("insuranceOther", insuranceInfo.getInsuranceName())
                                .putInt("employerId", insuranceInfo.getEmployerId())
                                .putString("employerOther", insuranceInfo.getEmployerName());
                        if (insuranceInfo.getEmploymentType() != null) {
                            editor.putInt("employmentType", insuranceInfo.getEmploymentType().getValue());
                        }
                        break;
                    case 49:
                        //uppercase US region code for String vs String comparison
                        editor.putString("user_country_code",
                                encryptString(((String) value).toUpperCase(Locale.ROOT)));
                        break;
                    // Uppercased with Locale.ROOT like the country code, so the result does not
                    // depend on the device's locale.
                    case 179:
                        editor.putString("user_us_state",
                                encryptString(((String) value).toUpperCase(Locale.ROOT)));
                        break;
                    case 323:
                        editor.putInt("track_period", (int) value);
                        break;
                    case 324:
                        editor.putInt("delivery_type", (int) value);
                        break;
                    case 325:
                        editor.putString("delivery_date", (String) value);
                        break;
                    case 326:
                        // Only flagged here; the consent re-check runs once, after editor.apply(),
                        // so it sees the new values.
                        syncGoalSynchronously = true;
                        editor.putBoolean("general_consent_status", (Boolean) value);
                        break;
                    case 572:
                        editor.putBoolean("hpe_form_submitted", (boolean) value);
                        break;
                    case 3942:
                        editor.putBoolean("myq_notification_availability", (boolean) value);
                        break;
                    case 1183:
                        editor.putBoolean("pin_login_required", (boolean) value);
                        break;
                    case 3180004:
                        editor.putInt("labcorp_personalization_consent_status", (int) value);
                        break;
                    case 584:
                        editor.putBoolean("is_health_assessment_completed", (boolean) value);
                        break;
                    case 26:
                        editor.putBoolean("coaching_status_state", (boolean) value);
                        break;
                    case 1185:
                        // The birth control configuration goes to the config component, not the
                        // editor, so it takes effect at once even if a later model fails.
                        String birthControlConfig = (String) value;
                        if (birthControlConfig == null) {
                            // A null configuration resets the component's birth control settings;
                            // any other string replaces them.
                            getComponent().resetBirthControlConfig();
                        } else {
                            getComponent().updateBirthControlConfig(birthControlConfig);
                        }
                        break;
                    case 1204:
                        editor.putBoolean("has_both_complete_accounts", (boolean) value);
                        break;
                    case 1117:
                        editor.putBoolean("doctor_hospital_eligibility", (boolean) value);
                        break;
                    case 1113:
                        editor.putInt("benefits_eligibility", (int) value);
                        break;
                    case 208:
                        editor.putInt("community_eligibility", (int) value);
                        break;
                }
            } catch (ClassCastException exc) {
                // Remaining models are still applied; the last failure is rethrown below.
                CrashReporter.report(exc);
                Timber.w(exc);
                exception = exc;
            }
        }
        editor.apply();
        if (syncGoalSynchronously) {
            // The new consent value decides whether ads and tracking stay on (as in the pregnancy
            // config store).
            FertilityApplication.getInstance().isEnabled();
        }
        if (exception != null) {
            // Thrown only after editor.apply() and the consent re-check, so the caller sees the
            // failure although the models that cast cleanly were already saved.
            throw exception;
        }
    }

    public void setPlayDashboardAnimation(boolean enabled) {
        userPrefs.edit().putBoolean("play_dashboard_animation", enabled).apply();
    }

    @Override
    public String getDefaultUSState() {
        // The app mode decides before the goal: pregnancy mode always gets the pregnancy link.
        // Otherwise the goal picks one, and a goal without a case, such as TRACKING_PREGNANCY,
        // gets the cycle-tracking link.
        FertilityGoal goal = FertilityGoal.parse(getFertilityGoal());
        if (getAppMode() == AppMode.PREGNANCY) {
            return "https://www.health-app.example/pregnancy-ca";
        } else {
            switch (goal) {
                case TRYING_TO_CONCEIVE:
                    return "https://www.health-app.example/trying-to-conceive-ca";
                case TRACKING_MY_CYCLE:
                    return "https://www.health-app.example/cycle-tracking-ca";
                case MANAGING_MENOPAUSE:
                    return "https://www.health-app.example/menopause-ca";
                case POSTPARTUM:
                    return "https://www.health-app.example/care-team-postpartum-ca";
                default:
                    return "https://www.health-app.example/cycle-tracking-ca";
            }
        }
    }

    @Override
    public String getDefaultCountryCode() {
        FertilityGoal goal = FertilityGoal.parse(getFertilityGoal());
        // Same precedence as getDefaultUSState: pregnancy mode first, then the goal, with cycle
        // tracking as the fallback.
        if (getAppMode() == AppMode.PREGNANCY) {
            return "https://www.health-app.example/pregnancy-hc";
        } else {
            switch (goal) {
                case TRYING_TO_CONCEIVE:
                    return "https://www.health-app.example/trying-to-conceive-hc";
                case TRACKING_MY_CYCLE:
                    return "https://www.health-app.example/cycle-tracking-hc";
                case MANAGING_MENOPAUSE:
                    return "https://www.health-app.example/menopause-hc";
                case POSTPARTUM:
                    return "https://www.health-app.example/care-team-postpartum-hc";
                default:
                    return "https://www.health-app.example/cycle-tracking-hc";
            }
        }
    }

    @Override
    public boolean isSupportedOnDevice() {
        // All three must hold: isUserEnt() is false, the stored country code is exactly "US"
        // (equals is case-sensitive, matching the uppercasing in applyConfigModels), and the mode
        // is OVIA. A US user in pregnancy mode, for example, is not supported.
        String countryCode = getUserCountryCode();
        boolean isofficialBuild = getAppMode() == AppMode.OVIA;
        boolean isUsaUser = countryCode.equals("US");

        return !isUserEnt() && isUsaUser && isofficialBuild;
    }

    @Override
    public void logOut() {
        // Clears the base preferences first, then the AppConfig the provider supplies.
        super.logOut();
        componentProvider.get().clear();
    }

    @Override
    public Pair<Integer, Integer> getSystemDatePair() {
        // Any mode other than OVIA gets the pregnancy versions of the intro title and message.
        if (getAppMode() == AppMode.OVIA) {
            return new Pair<>(R.string.health_assessment_intro_welcome,
                    R.string.health_assessment_intro_message);
        } else {
            return new Pair<>(R.string.health_assessment_intro_welcome_pregnancy,
                    R.string.health_assessment_intro_message_pregnancy);
        }
    }

    @Override
    public int getThemeForStage(int stage) {
        // The stage argument does not affect the result; only the app mode picks between the two
        // themes.
        @StyleRes final int theme;
        if (getAppMode() == AppMode.OVIA) {
            theme = R.style.FertilityTheme_Original;
        } else {
            theme = R.style.PregnancyTheme_Original;
        }
        return theme;
    }

    @Override
    public boolean isFeatureDisabled() {
        // True only for a user in the Labcorp test group. The first call can draw, store and
        // report the group through getLabcorpOnDemandABTest, whose own checks repeat the ones
        // here.
        if (isLabcorpFeatureEnabled() && isSupportedOnDevice()) {
            return LabcorpOnDemandABTest.isInTestGroup(getLabcorpOnDemandABTest());
        } else {
            return false;
        }
    }

    @Override
    public boolean isSyncDisabled() {
        // Outside OVIA mode sync is never disabled. In OVIA mode the trying-to-conceive,
        // postpartum and cycle-tracking goals disable it; menopause, pregnancy tracking and any
        // other goal leave it on.
        if (getAppMode() != AppMode.OVIA) {
            return false;
        }
        FertilityGoal fertilityGoal = FertilityGoal.parse(getFertilityGoal());
        switch (fertilityGoal) {
            case TRYING_TO_CONCEIVE:
            case POSTPARTUM:
            case TRACKING_MY_CYCLE:
                return true;
            default:
                return false;
        }
    }
}
