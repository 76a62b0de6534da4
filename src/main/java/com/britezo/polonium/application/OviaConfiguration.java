/*
 * Wraps one private SharedPreferences file and exposes each stored setting as a typed getter and
 * setter keyed by the constants below. Every write goes through apply(), which updates the
 * in-memory values at once and saves to disk asynchronously. Getters return a default when a key
 * is absent: an empty string for most text, false for onboarding, true for the sync flag and null
 * for the user code.
 */
package com.britezo.polonium.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.britezo.polonium.model.enums.Units;
import com.britezo.polonium.utils.DateUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Preferences manager for storing user preferences and credentials
 */
public class OviaConfiguration {

    /**
     * These key strings are what values are saved under on the device, so renaming one makes
     * earlier values unreachable.
     */
    public static final String USER_PREFERENCES = "user_preferences";

    public static final String ACCESS_TOKEN = "access_token";
    public static final String USER_NAME = "user_name";
    public static final String USER_EMAIL = "user_email";
    public static final String USER_BIRTH_DATE = "user_birth_date";
    public static final String PARTNER_NAME = "partner_name";
    public static final String EMAIL_FREQUENCY_SETTINGS = "email_frequency_settings";
    public static final String ZIP_CODE = "zip_code";
    public static final String ONBOARDING_PASSED = "onboarding_passed";

    public static final String WEIGHT_MEASURE_UNITS = "weight_measure_unite";
    public static final String TEMPERATURE_MEASURE_UNITS = "temperature_measure_units";
    public static final String HEIGHT_MEASURE_UNITS = "height_measure_units";
    private static final String MYQ_NEEDS_SYNC = "myq_needs_sync";
    private static final String USER_CODE = "user_code";

    protected SharedPreferences preferences;
    protected Gson gson;

    public OviaConfiguration(Context context) {

        preferences = context.getSharedPreferences(USER_PREFERENCES, Context.MODE_PRIVATE);

        gson = new Gson();
    }

    /**
     * Null or empty values are ignored, so setters built on this never clear a stored value.
     * setPartnerName and setUserCode write directly and so can store empty values.
     */
    protected void putIfNotEmpty(String key, String value) {

        if (!TextUtils.isEmpty(value)) {
            preferences.edit().putString(key, value).apply();
        }
    }

    protected String getValue(String name) {

        return preferences.getString(name, "");
    }

    public void setAccessToken(String accessToken) {

        putIfNotEmpty(ACCESS_TOKEN, accessToken);
    }

    public String getAccessToken() {

        return preferences.getString(ACCESS_TOKEN, "");
    }

    public void setOnboardingPassed() {

        preferences.edit().putBoolean(ONBOARDING_PASSED, true).apply();
    }

    public boolean isOnboardingPassed() {
        return preferences.getBoolean(ONBOARDING_PASSED, false);
    }

    /**
     * Removes every key in the file, including the token and the onboarding flag, so isLoggedIn
     * turns false.
     */
    public void clearPreferences() {

        preferences.edit().clear().apply();
    }

    /**
     * Requires both a non-empty access token and the onboarding flag.
     */
    public boolean isLoggedIn() {

        return !TextUtils.isEmpty(getAccessToken()) && isOnboardingPassed();
    }

    public void setWeightUnits(int measureType) {

        preferences.edit().putInt(WEIGHT_MEASURE_UNITS, measureType).apply();
    }

    public Units getWeightUnits() {

        return Units.parse(preferences.getInt(WEIGHT_MEASURE_UNITS, -1));
    }

    public void setHeightUnits(int measureType) {

        preferences.edit().putInt(HEIGHT_MEASURE_UNITS, measureType).apply();
    }

    public void setTemperatureUnits(int measureType) {

        preferences.edit().putInt(TEMPERATURE_MEASURE_UNITS, measureType).apply();
    }

    public Units getTemperatureUnits() {

        return Units.parse(preferences.getInt(TEMPERATURE_MEASURE_UNITS, -1));
    }

    public void setUserName(String userName) {

        putIfNotEmpty(USER_NAME, userName);
    }

    public String getUserName() {

        return getValue(USER_NAME);
    }

    public void setUserEmail(String userEmail) {

        putIfNotEmpty(USER_EMAIL, userEmail);
    }

    public String getUserEmail() {

        return getValue(USER_EMAIL);
    }

    public void setUserBirthDate(String userBirthDate) {

        putIfNotEmpty(USER_BIRTH_DATE, userBirthDate);
    }

    public String getUserBirthDate(String dateFormat) {

        String birthDate = getValue(USER_BIRTH_DATE);
        // A null dateFormat returns the stored value unchanged; otherwise the value goes through
        // DateUtils.reformatDate.
        if (dateFormat != null) {
            birthDate = DateUtils.reformatDate(birthDate, "MMMM dd, yyyy");
        }
        return birthDate;
    }

    public void setPartnerName(String partnerName) {
        preferences.edit().putString(PARTNER_NAME, partnerName).apply();
    }

    public String getPartnerName() {

        return getValue(PARTNER_NAME);
    }

    public void setZipCode(String zipCode) {

        putIfNotEmpty(ZIP_CODE, zipCode);
    }

    public String getZipCode() {

        return getValue(ZIP_CODE);
    }

    public void setEmailFrequencies(List<Integer> list) {

        // Stored as a JSON array string; for example, the list [2, 5] becomes "[2,5]".
        String emailFrequencyPreferences = gson.toJson(list.toArray(), Integer[].class);

        preferences.edit().putString(EMAIL_FREQUENCY_SETTINGS, emailFrequencyPreferences).apply();
    }

    public List<Integer> getEmailFrequencies() {

        String preferencesJson = preferences.getString(EMAIL_FREQUENCY_SETTINGS, null);

        return Arrays.asList(gson.fromJson(preferencesJson, Integer[].class));
    }

    public void setMyqNeedsSync(boolean myQNeedsSync) {

        preferences.edit().putBoolean(MYQ_NEEDS_SYNC, myQNeedsSync).apply();
    }

    public boolean isMyqNeedsSync() {
        // Defaults to true, so questions count as needing a sync until
        // DataRepository.saveQuestions sets it to false after a successful write.
        return preferences.getBoolean(MYQ_NEEDS_SYNC, true);
    }

    public void setUserCode(String userCode) {
        preferences.edit().putString(USER_CODE, userCode).apply();
    }

    public String getUserCode() {
        return preferences.getString(USER_CODE, null);
    }
}
