/*
 * Keeps the app's settings and cached user data in two SharedPreferences stores: a user store that
 * logOut wipes and a device store that survives it. Most members are one-key getters and setters
 * with a default such as -1, "" or false standing for "unset". Lists and model objects go through
 * saveJson and getCachedValue as Moshi JSON. Personal values go through encryptString and
 * decryptString, which call an AesGcmCrypto whose key bytes live Base64-encoded in the device
 * store. The constructor runs the preferences migration, opens both stores, builds Moshi and reads
 * the manifest theme before it wires the key holder, so the device store exists before any key
 * bytes are read. Subclasses supply the theme per stage, the default country and state, and the
 * system date pair.
 */
package com.britezo.ovia.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.britezo.ovia.data.model.CommunityPhrases;
import com.britezo.ovia.data.model.analytics.AnalyticEvent;
import com.britezo.ovia.data.model.enums.BabiesCount;
import com.britezo.ovia.data.model.enums.Gender;
import com.britezo.ovia.data.utils.DateTimeUtils;
import com.britezo.ovia.domain.model.Data;
import com.britezo.ovia.model.InsuranceInfo;
import com.britezo.ovia.model.WeightGoals;
import com.britezo.ovia.model.enums.AppMode;
import com.britezo.ovia.model.enums.EmploymentType;
import com.britezo.ovia.model.enums.LabcorpOnDemandABTest;
import com.britezo.ovia.model.enums.units.Units;
import com.britezo.ovia.model.more.DynamicMoreMenuList;
import com.britezo.ovia.utils.LinkedListAdapterFactory;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;
import app.resources.ColorIds;
import app.security.AesGcmCrypto;
import app.security.ByteHolder;
import text.DateExtensions;

import java.io.IOException;
import java.lang.reflect.Type;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Every write here goes through apply(), which updates the in-memory store at once and writes to
 * disk in the background, so a get right after a set already sees the new value.
 */
public abstract class AppPreferences {

    /**
     * Wiped in full by logOut, so anything that has to outlive a logout, such as the cached email
     * or the AES key, is written to devicePrefs instead.
     */
    protected SharedPreferences userPrefs; //user specific

    /**
     * Holds the AES key, widget settings, push and install ids, the invite token and the
     * pre-logout email cache; no method in this class clears it as a whole.
     */
    protected SharedPreferences devicePrefs; //device specific

    /**
     * The application theme from the manifest, read once in the constructor; getAppTheme falls
     * back to it when the subclass has no theme for the stage.
     */
    private int themeResId;

    /**
     * Shared by saveJson, getCachedValue and the analytic event cache, so a value is always read
     * back through the same adapters it was written with.
     */
    protected Moshi moshi;
    // used to encrypt/decrypt secret values stored in the preferences
    protected AesGcmCrypto keyManager;

    /**
     * Type tokens built once and used by both the save and the load side of each JSON value;
     * reading with a different token than the one used to write would produce a differently typed
     * object.
     */
    private static final Type integerListType =
            Types.newParameterizedType(List.class, Integer.class);
    private static final Type stringListType =
            Types.newParameterizedType(List.class, String.class);
    private static final Type longLinkedListType =
            Types.newParameterizedType(LinkedList.class, Long.class);

    /**
     * After construction both stores, Moshi and the key manager are ready; no getter here guards
     * against them being null except isAesKeyAvailable.
     */
    public AppPreferences(Context context) {

        // Runs before either store is opened here, so the stores read below are already in their
        // migrated form.
        PreferencesMigrator.migrate(context);

        userPrefs = context.getSharedPreferences("user_preferences",
                Context.MODE_PRIVATE);

        devicePrefs = context.getSharedPreferences("device_preferences",
                Context.MODE_PRIVATE);

        // Moshi asks user-added factories in the order they were added, so
        // LinkedListAdapterFactory is consulted before the Kotlin reflection factory and before
        // the built-in adapters.
        moshi = new Moshi.Builder()
                .add(new LinkedListAdapterFactory())
                .add(new KotlinJsonAdapterFactory())
                .build();

        themeResId = context.getApplicationInfo().theme;

        // Must come after devicePrefs is assigned, because the key holder reads and writes the key
        // through devicePrefs.
        initKeyManager();


    }

    /**
     * Also called again from isAesKeyAvailable when keyManager is null; building a new holder does
     * not touch the stored key, which stays under "aesKey".
     */
    private void initKeyManager() {
        // Bridges the crypto object to the device store: any key bytes it reads come from
        // loadAesKey and any it writes go to saveAesKey.
        ByteHolder witness = new ByteHolder() {
            @Override
            public byte[] getBytes() {
                return loadAesKey();
            }

            @Override
            public void setBytes(byte[] bytes) {
                saveAesKey(bytes);
            }
        };
        keyManager = new AesGcmCrypto(witness);
    }

    public boolean isKickSessionActive() {
        return userPrefs.getBoolean("kick_session_is_active", false);
    }

    /**
     * Asks the subclass for the theme with start day -1; a result of -1 means it has none, and the
     * manifest theme read in the constructor is returned instead.
     */
    public int getAppTheme() {
        int theme = getThemeForStage(-1);
        if (theme == -1) {
            theme = themeResId;
        }
        return theme;
    }

    /**
     * Week 1 when nothing has been stored, so callers never get 0 or a negative week.
     */
    public int getPregnancyCurrentWeek() {
        return userPrefs.getInt("pregnancy_current_week", 1);
    }

    public String getUserAvatar() {
        return userPrefs.getString("user_avatar", "");
    }

    public long getContractionTimerStart() {
        return userPrefs.getLong("contraction_timer_start", 0);
    }

    public String getAvatarUrl() {
        return userPrefs.getString("avatar_url", null);
    }

    public void setAvatarUrl(String avatarUrl) {
        userPrefs.edit().putString("avatar_url", avatarUrl).apply();
    }

    /**
     * The user's avatar url under the name the profile and coaching screens use; the same value as
     * getAvatarUrl.
     */
    public String getUserAvatarUrl() {
        return getAvatarUrl();
    }

    public void setUserAvatarUrl(String avatarUrl) {
        setAvatarUrl(avatarUrl);
    }

    public abstract int getThemeForStage(int startDay);

    /**
     * -1 when no intensity is stored; clearContractionPrefs removes the key, which brings it back
     * to -1.
     */
    public int getContractionIntensity() {
        return userPrefs.getInt("contraction_intensity", -1);
    }

    public LabcorpOnDemandABTest getLabcorpOnDemandABTest() {
        // can be overridden, default implementation - N/A
        return null;
    }

    /**
     * Whether the on-demand lab service can be offered to this user on this device; the app's own
     * preferences decide, by default it is not offered.
     */
    public boolean isSupportedOnDevice() {
        return false;
    }

    /**
     * -1 is passed to Gender.parse when no gender is stored.
     */
    public Gender getBabyGender() {
        return Gender.parse(userPrefs.getInt("baby_gender", -1));
    }

    public BabiesCount getBabiesCount() {
        return BabiesCount.parse(userPrefs.getInt("babies_count", -1));
    }

    /**
     * Counts the stored launch timestamps rather than every launch ever, since recordAppLaunch
     * drops the oldest once the list passes 300 and updateAppLaunches can pad or trim it.
     */
    public int getAppLaunchCount() {
        LinkedList list = loadAppLaunches();
        return list.size();
    }

    public boolean hasNotificationSchedule() {
        return userPrefs.getBoolean("has_notification_schedule", false);
    }

    public int getHealthProductVersion() {
        return userPrefs.getInt("health_product_version", -1);
    }

    public String getPreferredLocale() {
        return userPrefs.getString("preferred_locale", "");
    }

    public int getPeriodLength() {
        return userPrefs.getInt("period_length", -1);
    }

    public boolean isDoctorHospitalEligible() {
        return userPrefs.getBoolean("doctor_hospital_eligibility", false);
    }

    /**
     * True when either a health product version is stored (anything but -1) or the doctor/hospital
     * eligibility flag is set.
     */
    public boolean hasHealthProductOrDoctorHospital() {
        return hasHealthProductVersion() || isDoctorHospitalEligible();
    }

    /**
     * Tests the -1 sentinel, while getAppMode falls back to the OVIA mode; so with nothing stored
     * this returns false even though getAppMode still returns a mode.
     */
    public boolean hasAppMode() {
        return userPrefs.getInt("app_mode", -1) != -1;
    }

    public boolean isNetworkErrorDialog() {
        return userPrefs.getBoolean("network_error_dialog", false);
    }

    public void setNetworkErrorDialog(boolean shown) {
        userPrefs.edit().putBoolean("network_error_dialog", shown).apply();
    }

    public boolean isPhpInfoDialogShown() {
        return userPrefs.getBoolean("php_info_dialog_shown", false);
    }

    public void setPhpInfoDialogShown(boolean shown) {
        userPrefs.edit().putBoolean("php_info_dialog_shown", shown).apply();
    }

    public int getTrackPeriod() {
        return userPrefs.getInt("track_period", -1);
    }

    /**
     * True when either the coaching flag is set or community eligibility is exactly 1.
     */
    public boolean hasCommunityOrPregnancy() {
        return isCoachingStatusActive() || isCommunityEligible();
    }

    /**
     * Constant false at this level; nothing in this class ever makes it true.
     */
    public boolean isFeatureDisabled() {
        return false;
    }


    /**
     * isUserPrefs picks the store and is unboxed, so it must not be null. SharedPreferences keeps
     * listeners only weakly, so the caller must hold its own reference or callbacks stop once the
     * listener is collected.
     */
    public void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener,
            Boolean isUserPrefs) {
        if (isUserPrefs) {
            userPrefs.registerOnSharedPreferenceChangeListener(listener);
        } else {
            devicePrefs.registerOnSharedPreferenceChangeListener(listener);
        }
    }

    /**
     * Must be called with the same store flag as the registration; unregistering from the other
     * store leaves the listener attached.
     */
    public void unregisterPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener,
            Boolean isUserPrefs) {
        if (isUserPrefs) {
            userPrefs.unregisterOnSharedPreferenceChangeListener(listener);
        } else {
            devicePrefs.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

    /**
     * shouldDefault selects the device store, otherwise the user store; a key never written reads
     * as true, so a flag stays true until clearFlag runs once. User-store flags read true again
     * after logOut, device-store flags do not.
     */
    public boolean getFlag(String key, boolean shouldDefault) {
        if (shouldDefault) {
            return devicePrefs.getBoolean(key, true);
        }
        return userPrefs.getBoolean(key, true);

    }

    /**
     * Writes false instead of removing the key, because removing it would make getFlag return its
     * default true again.
     */
    public void clearFlag(String key, boolean shouldDefault) {
        if (shouldDefault) {
            devicePrefs.edit().putBoolean(key, false).apply();
        } else {
            userPrefs.edit().putBoolean(key, false).apply();
        }
    }

    /**
     * Appends the current time to the JSON launch list in the user store and logs the list and the
     * five-in-seven-days check.
     */
    public void recordAppLaunch() {
        // Local wall-clock time read as if it were UTC; hasRecentAppLaunches converts its window
        // bounds the same way, so stored values and bounds are on one scale.
        long now = LocalDateTime.now().toInstant(ZoneOffset.UTC).toEpochMilli();
        LinkedList dateTimestamps = loadAppLaunches();
        dateTimestamps.add(now);
        // keep at most 300 timestamps
        if (dateTimestamps.size() > 300) {
            dateTimestamps.removeFirst();
        }
        saveJson("TrackAppLaunches", dateTimestamps, longLinkedListType);

        Timber.tag("TrackAppLaunches").d("Time added: %s", now);
        Timber.tag("TrackAppLaunches").d("Total timestamps: %s", dateTimestamps);
        // The check reloads the list from the store; apply has already updated memory, so the
        // timestamp just added is counted.
        Timber.tag("TrackAppLaunches").d("More than 5 app launches in the past 7 days: %s",
                hasRecentAppLaunches(5, 7));
    }

    /**
     * Pads the list with copies of the current time or trims it to the newest entries so that it
     * holds exactly desiredSize timestamps; equal size writes nothing.
     */
    public void updateAppLaunches(int desiredSize) {
        LinkedList<Long> dateTimestamps = loadAppLaunches();
        int size = dateTimestamps.size();
        if (desiredSize == size) {
            return;
        }
        long now = LocalDateTime.now().toInstant(ZoneOffset.UTC).toEpochMilli();
        if (desiredSize > size) {
            // For example 5 stored and desiredSize 7: two copies of now are appended, giving 7.
            dateTimestamps.addAll(Collections.nCopies(desiredSize - size, now));
        } else if (desiredSize < size) {
            // Keeps the newest entries at the end: 5 stored and desiredSize 3 gives subList(2, 5),
            // the last three. The copy is needed because subList is only a view of the old list.
            dateTimestamps = new LinkedList<>(dateTimestamps.subList(size - desiredSize, size));
        }
        saveJson("TrackAppLaunches", dateTimestamps, longLinkedListType);
    }

    /**
     * Returns an empty list when nothing is stored or the JSON cannot be read; each call parses or
     * creates a new list, so callers may change it before saving.
     */
    private LinkedList loadAppLaunches() {
        return (LinkedList) getCachedValue("TrackAppLaunches", longLinkedListType, new LinkedList());
    }

    /**
     * True when at least target launches fall within the last withinDays days. For target 5 and
     * withinDays 7 with eight stored launches, the last five in the past week, the loop reaches a
     * count of 5 after five steps and returns true.
     */
    public boolean hasRecentAppLaunches(int target, int withinDays) {
        LinkedList timestamps = loadAppLaunches();
        // Fewer stored launches than target can never reach it, and an empty list always returns
        // false here.
        if (timestamps.isEmpty() || timestamps.size() < target) {
            return false;
        }

        LocalDateTime now = LocalDateTime.now();
        long nowInstant = now.toInstant(ZoneOffset.UTC).toEpochMilli();
        long weekAgoInstant = now.minusDays(withinDays).toInstant(ZoneOffset.UTC).toEpochMilli();

        int recentCount = 0;
        // Iterate backwards over list of timestamps
        for (int i = timestamps.size() - 1; i >= 0; i--) {
            long distanceFromNow = (long) timestamps.get(i);
            // Both bounds are inclusive; timestamps later than now are not counted.
            if (distanceFromNow <= nowInstant && distanceFromNow >= weekAgoInstant) {
                recentCount++;
            }
            if (recentCount >= target) {
                return true;
            }
        }
        return recentCount >= target;
    }

    public abstract Pair<Integer, Integer> getSystemDatePair();

    /**
     * Both flags default to true, so this is false only when both have been set to false
     * explicitly.
     */
    public boolean hasPushToken() {
        return userPrefs.getBoolean("send_push_token", true)
                || userPrefs.getBoolean("send_push_helpshift_token", true);
    }

    public boolean shouldSendPushHelpshiftToken() {
        return userPrefs.getBoolean("send_push_helpshift_token", true);
    }

    public boolean shouldSendPushToken() {
        return userPrefs.getBoolean("send_push_token", true);
    }

    public boolean hasBothCompleteAccounts() {
        return userPrefs.getBoolean("has_both_complete_accounts", false);
    }

    /**
     * Records that the partner opt-in screen has been shown to this user.
     */
    public void markOptInShown() {
        userPrefs.edit().putBoolean("opt_in_shown", true).apply();
    }

    public void setBabySizeTheme(int colors) {
        userPrefs.edit().putInt("baby_size_theme", colors).apply();
    }

    public int getBabySizeTheme() {
        // 1 when no theme number has been stored.
        return userPrefs.getInt("baby_size_theme", 1);
    }

    public void setBabyHandFootColor(int colors) {
        userPrefs.edit().putInt("baby_hand_foot_color", colors).apply();
    }

    public int getBabyHandFootColor() {
        return userPrefs.getInt("baby_hand_foot_color", 1);
    }

    /**
     * Maps the stored color number to a color id: 2, 3 and 4 each pick their matching hand-foot
     * theme, and any other value, including the default 1, picks the default theme.
     */
    public int getBabyHandFootTheme() {
        int handFootTheme = ColorIds.hand_foot_theme_default;
        int babyHandFootColor = getBabyHandFootColor();
        if (babyHandFootColor != 2) {
            if (babyHandFootColor != 3) {
                return babyHandFootColor != 4 ? handFootTheme : ColorIds.hand_foot_theme_4;
            }
            return ColorIds.hand_foot_theme_3;
        }
        return ColorIds.hand_foot_theme_2;
    }

    /**
     * Decrypts the stored token only to test it; a missing key and a stored empty string both give
     * false.
     */
    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * A stored token alone is not enough; onboarding must also have been marked passed.
     */
    public boolean isUserLoggedIn() {
        return hasAccessToken() && isOnboardingPassed();
    }

    /**
     * Order matters: the email is read and copied to the device store first, because after the
     * user store is cleared getUserEmail would return "".
     */
    public void logOut() {
        Timber.d("logOut called");
        // Cache email before clearing the user preferences.
        String userEmail = getUserEmail();
        saveEmailCache(userEmail);
        // Removes every user-store key, including the launch list, cached events, PIN, tokens and
        // encrypted profile values; the device store, and with it the AES key, is kept.
        userPrefs.edit().clear().apply();
    }

    public void setHasHelpshiftNotifications(boolean status) {
        userPrefs.edit().putBoolean("has_helpshift_notifications", status).apply();
    }

    public boolean hasHelpshiftNotifications() {
        return userPrefs.getBoolean("has_helpshift_notifications", false);
    }

    public void setShowExpiredPasswordFlow(boolean show) {
        userPrefs.edit().putBoolean("ShowExpiredPasswordFlow", show).apply();
    }

    /**
     * Reads true until set to false, so the flow is offered by default.
     */
    public boolean isShowExpiredPasswordFlow() {
        return userPrefs.getBoolean("ShowExpiredPasswordFlow", true);
    }

    public void setShowViewPastDataDialog(boolean show) {
        userPrefs.edit().putBoolean("show_view_past_data_dialog", show).apply();
    }

    public boolean isShowViewPastDataDialog() {
        // Reads true until set to false.
        return userPrefs.getBoolean("show_view_past_data_dialog", true);
    }

    /**
     * Empty or null emails skip encryption; a null is passed to putString, which removes the key.
     */
    public void setUserEmail(String email) {
        userPrefs.edit().putString("user_email", encryptString(email)).apply();
    }

    public String getUserEmail() {
        return decryptString(userPrefs.getString("user_email", ""));
    }

    public String getHelpshiftFields() {
        return userPrefs.getString("helpshift_fields", "");
    }

    public void setHelpshiftFields(String items) {
        userPrefs.edit().putString("helpshift_fields", items).apply();
    }

    /**
     * Stored as a string set; the set passed in should hold only strings.
     */
    public void setPreferredLocales(Set locales) {
        userPrefs.edit().putStringSet("list_of_preferred_locales", locales).apply();
    }

    /**
     * null when never set; a set returned by SharedPreferences must not be modified in place.
     */
    public Set getPreferredLocales() {
        return userPrefs.getStringSet("list_of_preferred_locales", null);
    }

    public void setHealthAssessmentCompleted(boolean completed) {
        userPrefs.edit().putBoolean("is_health_assessment_completed", completed).apply();
    }

    public boolean isHealthAssessmentCompleted() {
        return userPrefs.getBoolean("is_health_assessment_completed", false);
    }

    public void setAppsFlyerTrackingEnabled(boolean appsFlyerTrackingEnabled) {
        devicePrefs
                .edit()
                .putBoolean("appsflyer_tracking_enabled", appsFlyerTrackingEnabled)
                .apply();
    }

    public boolean isAppsFlyerTrackingEnabled() {
        return devicePrefs.getBoolean("appsflyer_tracking_enabled", false);
    }

    /**
     * The value is stored encrypted as text; after decryption only "true" (ignoring case) parses
     * as true, and a missing key gives false.
     */
    public boolean isEmbryoTransferred() {
        String encrypted = userPrefs.getString("embryo_transferred", "");
        if (!TextUtils.isEmpty(encrypted)) {
            return Boolean.parseBoolean(decryptString(encrypted));
        }

        return false;
    }

    /**
     * The status defaults to 1, so a user whose status was never stored counts as verified.
     */
    public boolean isEmailVerified() {
        return getEmailVerificationStatus() == 1;
    }

    /**
     * Kept encrypted in the device store, so it survives logOut until removeEnterpriseInviteToken
     * runs.
     */
    public void setEnterpriseInviteToken(String inviteToken) {
        Timber.d("AppsFlyer setEnterpriseInviteToken");
        devicePrefs.edit().putString("enterprise_invite_token",
                encryptString(inviteToken)).apply();
    }

    public void removeEnterpriseInviteToken() {
        Timber.d("AppsFlyer removeEnterpriseInviteToken()");
        devicePrefs.edit().remove("enterprise_invite_token").apply();
    }

    // Get the invite token without clearing it.
    public String getEnterpriseInviteToken() {
        Timber.d("AppsFlyer getEnterpriseInviteToken()");
        String encrypted = devicePrefs.getString("enterprise_invite_token", "");
        return decryptString(encrypted);
    }

    public void setAppsFlyerConversionSuccessful(boolean successful) {
        devicePrefs
                .edit()
                .putBoolean("appsflyer_conversion_successful", successful)
                .apply();
    }

    public boolean isAppsFlyerConversionSuccessful() {
        return devicePrefs.getBoolean("appsflyer_conversion_successful", false);
    }

    /**
     * Returns null, not an empty set, when nothing is cached. Each entry is parsed back with the
     * same Moshi adapter cacheAnalyticEvent used; null entries and null parse results are skipped.
     */
    public Set<AnalyticEvent> getCachedAppsFlyerEvents() throws IOException {
        Set<String> eventJsonSet = userPrefs.getStringSet("CachedAppsFlyerEvents", null);

        if (eventJsonSet == null || eventJsonSet.isEmpty()) {
            return null;
        }

        Set<AnalyticEvent> eventSet = new HashSet<>();
        JsonAdapter<AnalyticEvent> adapter = moshi.adapter(AnalyticEvent.class);

        for (String eventJson : eventJsonSet) {
            if (eventJson == null) {
                continue;
            }

            // A malformed entry raises IOException, which is passed to the caller and ends the
            // whole read.
            AnalyticEvent event = adapter.fromJson(eventJson);
            if (event != null) {
                eventSet.add(event);
            }
        }

        return eventSet;
    }

    /**
     * Putting a null set removes the key, so the getter returns null afterwards.
     */
    public void clearCachedAppsFlyerEvents() {
        userPrefs.edit().putStringSet("CachedAppsFlyerEvents", null).apply();
    }

    /**
     * Reads the cached set, adds this event as JSON and writes the whole set back.
     */
    public void cacheAnalyticEvent(AnalyticEvent event) {
        Set<String> eventSet = new HashSet<>();
        // Copied because the set SharedPreferences returns must not be changed in place; the empty
        // set is only the default for the first event.
        Set<String> inStorage = new HashSet<String>(
                userPrefs.getStringSet("CachedAppsFlyerEvents", eventSet));

        JsonAdapter<AnalyticEvent> adapter = moshi.adapter(AnalyticEvent.class);

        String jsonazingEvent = adapter.toJson(event);
        // An empty JSON string is not stored, and an event whose JSON equals one already cached
        // adds nothing, since entries form a set.
        if (!jsonazingEvent.isEmpty()) {
            inStorage.add(jsonazingEvent);
        }

        userPrefs.edit().putStringSet("CachedAppsFlyerEvents", inStorage).apply();
    }

    /**
     * In the device store so the email is still there after logOut clears the user store.
     */
    private void saveEmailCache(String email) {
        devicePrefs.edit().putString("email_cache", encryptString(email)).apply();
    }

    /**
     * "" when nothing was cached; decryptString passes empty values through unchanged.
     */
    public String getEmailCache() {
        String encrypted = devicePrefs.getString("email_cache", "");
        return decryptString(encrypted);
    }

    /**
     * keyId 3 writes to "timer_section_start_3"; getTimerSectionStart reads the same key.
     */
    public void saveTimerSectionStart(int keyId, int start) {
        userPrefs.edit().putInt(getTimerSectionStartKey(keyId), start).apply();
    }

    /**
     * The setter and getter both build the key here, so they agree whatever the default locale is.
     */
    protected String getTimerSectionStartKey(int keyId) {
        return String.format(Locale.ROOT, "timer_section_start_%d", keyId);
    }

    public int getTimerSectionStart(int keyId) {
        // -1 when no start has been saved for this id.
        return userPrefs.getInt(getTimerSectionStartKey(keyId), -1);
    }

    /**
     * When reset is true the timeline update date is first stamped with the current calendar time;
     * a false reset leaves the date as it was.
     */
    public void setAccountReset(boolean reset) {
        if (reset) {
            setTimelineUpdateDate(Calendar.getInstance());
        }
        userPrefs.edit().putBoolean("accountHasBeenReset", reset).apply();
    }

    public boolean isAccountReset() {
        return userPrefs.getBoolean("accountHasBeenReset", false);
    }

    public void setBiometricsEnabled(boolean biometricsEnabled) {
        userPrefs.edit().putBoolean("biometrics_enabled", biometricsEnabled).apply();
    }

    /**
     * A legacy fingerprint flag set to true is turned into the biometrics flag and removed, so the
     * migration runs once; afterwards only the biometrics flag is read.
     */
    public boolean isBiometricsEnabled() {
        // migrate the legacy fingerprint flag to the biometrics flag
        if (userPrefs.getBoolean("fingerprint_enabled", false)) {
            setBiometricsEnabled(true);
            userPrefs.edit().remove("fingerprint_enabled").apply();
            return true;
        }
        return userPrefs.getBoolean("biometrics_enabled", false);
    }

    public void setCoachingStatusState(boolean isCoachingStatusActive) {
        userPrefs.edit().putBoolean("coaching_status_state", isCoachingStatusActive).apply();
    }

    public void setDeliveryType(int type) {
        userPrefs.edit().putInt("delivery_type", type).apply();
    }

    public int getDeliveryType() {
        return userPrefs.getInt("delivery_type", -1);
    }

    public boolean isRootedStatusChecked() {
        return userPrefs.getBoolean("rooted_status_checked", false);
    }

    /**
     * Only ever sets true; the flag returns to false only when logOut clears the user store.
     */
    public void setRootedStatusChecked() {
        userPrefs.edit().putBoolean("rooted_status_checked", true).apply();
    }

    public void setUserAvatar(String avatarString) {
        userPrefs.edit().putString("user_avatar", avatarString).apply();
    }

    public String getDeliveryDate() {
        return userPrefs.getString("delivery_date", "");
    }

    public void setDeliveryDate(String deliveryDate) {
        userPrefs.edit().putString("delivery_date", deliveryDate).apply();
    }

    public void setSentryCustomTag(String tag) {
        userPrefs.edit().putString("ovia.sentry.custom.tag", tag).apply();
    }

    public String getSentryCustomTag() {
        return userPrefs.getString("ovia.sentry.custom.tag", "");
    }

    public String getDoctorState() {
        return userPrefs.getString("doctor_state", "");
    }

    public int getGlomStatus() {
        return userPrefs.getInt("glom_status", -1);
    }


    public boolean isOnboardingPassed() {
        return  userPrefs.getBoolean("onboarding_passed", false);
    }

    public void setOnboardingPassed() {
        userPrefs.edit().putBoolean("onboarding_passed", true).apply();
    }

    /**
     * Stores the type of each item whose int value is 1 as a JSON integer list. For items of types
     * 3, 5 and 7 with values 1, 0, 1 the list saved is [3, 7]. A null list or empty name writes
     * nothing.
     */
    protected void saveDataList(List interestedIn, String name) {
        if (interestedIn == null || TextUtils.isEmpty(name)) {
            return;
        }

        List<Integer> ids = new ArrayList<>();
        // Every element must be a Data, since the cast is checked per element during iteration.
        for (Data data : (List<Data>) interestedIn) {
            if (data.getIntValue() == 1) {
                ids.add(data.type);
            }
        }
        saveDataListAs(ids, name);
    }

    /**
     * Written as JSON with the integer-list token under the given key in the user store, so it is
     * cleared by logOut.
     */
    public void saveDataListAs(List list, String name) {
        saveJson(name, list, integerListType);


    }

    public boolean isPinLoginRequired() {
        return userPrefs.getBoolean("pin_login_required", false);
    }

    public String getDoctorEmail() {
        return userPrefs.getString("doctor_email", "");
    }

    public String getDoctorName() {
        return userPrefs.getString("doctor_name", "");
    }

    public String getDoctorPhone() {
        return userPrefs.getString("doctor_phone", "");
    }

    public String getFirebaseToken() {
        return devicePrefs.getString("FirebaseToken", "");
    }

    /**
     * Generated as a random UUID on first call and saved in the device store, so the same id is
     * returned across launches and logouts.
     */
    public String getSentryId() {
        String id = devicePrefs.getString("ovia.sentry.id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            devicePrefs.edit().putString("ovia.sentry.id", id).apply();
        }
        return id;
    }

    public String getFirebaseInstallId() {
        return devicePrefs.getString("firebase_install_id", "");
    }

    /**
     * null when no phrases were saved or the JSON cannot be read.
     */
    public CommunityPhrases getCommunityPhrases() {
        return (CommunityPhrases) getCachedValue("CommunityBannerPhrases",
                CommunityPhrases.class, null);
    }

    public int getHospitalId() {
        return userPrefs.getInt("hospital_id", -1);
    }

    public String getHospitalName() {
        return userPrefs.getString("hospital_name", "");
    }

    public boolean hasPin() {
        return !TextUtils.isEmpty(getPin());
    }

    /**
     * True when a PIN is stored and the verified flag is still false.
     */
    public boolean isPinSetAndUnverified() {
        return !TextUtils.isEmpty(getPin()) && !isPinVerified();
    }

    public String getPin() {
        String encryptedPin = userPrefs.getString("pin", "");
        return decryptString(encryptedPin);
    }

    public int getPinAttemptsRemaining() {
        // 10 when unset, the same value resetPinAttemptsRemaining writes.
        return userPrefs.getInt("pin_attempts_remaining", 10);
    }

    public boolean isPinVerified() {
        return userPrefs.getBoolean("pin_verified", false);
    }

    /**
     * Today's date when nothing is stored, otherwise the stored ISO date string parsed.
     */
    public LocalDate getFirstTrimesterStartDate() {
        String dateStr = userPrefs.getString("first_trimester_start_date", "");
        return TextUtils.isEmpty(dateStr) ? LocalDate.now() : DateExtensions.parseIsoDate(dateStr);
    }

    public void setFirstTrimesterStartDate(String firstTrimesterStartDate) {
        userPrefs.edit().putString("first_trimester_start_date", firstTrimesterStartDate).apply();
    }

    public boolean isMiscarriageState() {
        return userPrefs.getBoolean("is_miscarriage_state", false);
    }

    /**
     * The stored due date string unformatted, or "" when none is stored.
     */
    public String getBabyDueDate() {
        return getBabyDueDateFormatted(null);
    }

    /**
     * A null style or empty stored value returns the stored string as is; otherwise it is parsed
     * as an ISO date and formatted in the default locale's style.
     */
    public String getBabyDueDateFormatted(FormatStyle formatStyle) {
        String dateStr = userPrefs.getString("baby_due_date", "");
        if (TextUtils.isEmpty(dateStr) || formatStyle == null) {
            return dateStr;
        }
        return DateExtensions.parseIsoDate(dateStr)
                .format(DateTimeFormatter.ofLocalizedDate(formatStyle));
    }

    /**
     * Parsed with the pattern yyyy-MM-dd from the same key getDeliveryDate returns.
     */
    public LocalDate getDeliveryLocalDate() {
        String delivery = userPrefs.getString("delivery_date", "");
        return DateExtensions.parseLocalDateOrNull(delivery, "yyyy-MM-dd");
    }

    /**
     * null when nothing is stored; the pattern must match the one setBabyBirthday writes with,
     * since LocalDateTime.parse throws on any other shape.
     */
    public LocalDateTime getBabyBirthday() {
        String dateStr = userPrefs.getString("baby_birthday", "");
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        return LocalDateTime.parse(dateStr, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public boolean isUserEnt() {
        return userPrefs.getBoolean("user_is_ent", false);
    }

    public String getBabyNickname() {
        return userPrefs.getString("baby_nickname", "");
    }

    public String getBabyNamesGenderFilter() {
        return userPrefs.getString("ralriMexGenderFilter", null);
    }

    public String getBabyNamesLetterFilters() {
        return userPrefs.getString("ralriMexLetterFilters", null);
    }

    public String getBabyNamesUserId() {
        return userPrefs.getString("ralriMexUserId", "");
    }

    public boolean isGeneralConsentStatus() {
        return userPrefs.getBoolean("general_consent_status", false);
    }

    /**
     * Stored encrypted; it is decrypted and then parsed as an ISO date, and null is returned when
     * nothing is stored.
     */
    public LocalDate getIvfTransferDate() {
        String ivfTransferDate = userPrefs.getString("ivf_transfer_date", "");
        if (!TextUtils.isEmpty(ivfTransferDate)) {
            return DateExtensions.parseIsoDate(decryptString(ivfTransferDate));
        }
        return null;
    }

    public Integer getIvfTransferType() {
        // -1 is the unset sentinel and becomes null, so callers can tell "no type" from type 0.
        int value = userPrefs.getInt("ivf_transfer_type", -1);
        return value == -1 ? null : value;
    }

    public String getZipCode() {
        String zipCode = userPrefs.getString("zip_code", "");
        return decryptString(zipCode);
    }

    public int getFertilityGoal() {
        return userPrefs.getInt("fertility_goal", -1);
    }

    public boolean isHideFertilityContent() {
        // Defaults to true, so the content stays hidden until set to false.
        return  userPrefs.getBoolean("hide_fertility_content", true);
    }

    /**
     * A new empty menu list when nothing is stored or the JSON cannot be read.
     */
    public DynamicMoreMenuList getDynamicMoreMenuList() {
        return (DynamicMoreMenuList) getCachedValue("DynamicMoreMenuItems",
                DynamicMoreMenuList.class,
                new DynamicMoreMenuList());
    }

    public boolean isCommunityEligible() {
        // Only the value 1 counts as eligible; getCommunityEligibility returns the raw number, 0
        // when unset.
        return userPrefs.getInt("community_eligibility", 0) == 1;
    }

    public int getCommunityEligibility() {
        return userPrefs.getInt("community_eligibility", 0);
    }

    public boolean isCoachingStatusActive() {
        return userPrefs.getBoolean("coaching_status_state", false);
    }

    public boolean hasHealthProductVersion() {
        return getHealthProductVersion() != -1;
    }

    public boolean isSettingsUpdated() {
        return userPrefs.getBoolean("settings_updated", false);
    }

    /**
     * Constant false at this level; nothing in this class ever makes it true.
     */
    public boolean isSyncDisabled() {
        return false;
    }

    /**
     * The log page section a home-screen widget opens, kept per widget id in the device store so
     * that the widget keeps its section across a logout.
     */
    public void saveWidgetSettings(int widgetId, String sectionTitle, int sectionId, String sectionColor,
                                   int widgetColor, String widgetIconUrl) {
        // Each widget gets its own five keys with its id appended, so widget 12 uses
        // "widget_section_title_12" and so on; several widgets can be set up side by side.
        devicePrefs.edit()
                .putString("widget_section_title_" + widgetId, sectionTitle)
                .putInt("widget_section_id_" + widgetId, sectionId)
                .putString("widget_section_color_" + widgetId, sectionColor)
                .putInt("widget_color_" + widgetId, widgetColor)
                .putString("widget_icon_" + widgetId, widgetIconUrl)
                .apply();
    }

    /**
     * Removes the same five keys saveWidgetSettings writes, returning the getters to their
     * defaults.
     */
    public void removeWidgetSettings(int widgetId) {
        devicePrefs.edit()
                .remove("widget_section_title_" + widgetId)
                .remove("widget_section_id_" + widgetId)
                .remove("widget_section_color_" + widgetId)
                .remove("widget_color_" + widgetId)
                .remove("widget_icon_" + widgetId)
                .apply();
    }

    public String getWidgetSectionTitle(int widgetId) {
        return devicePrefs.getString("widget_section_title_" + widgetId, null);
    }

    /**
     * -1 when the widget has no section yet.
     */
    public int getWidgetSectionId(int widgetId) {
        return devicePrefs.getInt("widget_section_id_" + widgetId, -1);
    }

    public int getWidgetColor(int widgetId) {
        // 0 when no color has been saved for this widget.
        return devicePrefs.getInt("widget_color_" + widgetId, 0);
    }

    public String getWidgetIcon(int widgetId) {
        return devicePrefs.getString("widget_icon_" + widgetId, null);
    }

    private Set getCoachingAwayMessagesStatus() {
        // copy, since the set returned by SharedPreferences must not be modified
        return new HashSet<>(userPrefs.getStringSet("coaching_away_messages_status", new HashSet<>()));
    }

    /**
     * Start dates are kept as decimal strings, so the lookup converts the long the same way the
     * add and remove methods do.
     */
    public boolean isCoachingAwayMessage(long startDate) {
        Set statusSet = getCoachingAwayMessagesStatus();
        return statusSet.contains(String.valueOf(startDate));
    }

    /**
     * Read, copy, add and write back; adding a date already present changes nothing.
     */
    public void addCoachingAwayMessage(long startDate) {
        Set statusByDate = getCoachingAwayMessagesStatus();
        statusByDate.add(String.valueOf(startDate));
        userPrefs.edit().putStringSet("coaching_away_messages_status", statusByDate).apply();
    }

    /**
     * Removing a date that is not present leaves the set unchanged but still writes it back.
     */
    public void removeCoachingAwayMessage(long startDate) {
        Set statusByDate = getCoachingAwayMessagesStatus();
        statusByDate.remove(String.valueOf(startDate));
        userPrefs.edit().putStringSet("coaching_away_messages_status", statusByDate).apply();
    }


    /**
     * Due only when notifications are available and more than 7 days have passed since the last
     * stamp in the device store.
     */
    public boolean isMyqNotificationDue() {
        boolean dueStatus = false;
        if (userPrefs.getBoolean("myq_notification_availability", false)) {
            long lastNotificationTime =
                    devicePrefs.getLong("myq_status_notification", -1);
            dueStatus = (System.currentTimeMillis() - lastNotificationTime >
                    TimeUnit.DAYS.toMillis(7));
        }
        return dueStatus;
    }

    /**
     * Stamps the current time only while notifications are available; otherwise the old stamp, if
     * any, is left in place.
     */
    public void updateMyqStatusNotification() {
        if (userPrefs.getBoolean("myq_notification_availability", false)) {
            devicePrefs.edit().putLong(
                    "myq_status_notification", System.currentTimeMillis()).apply();
        }

    }

    /**
     * An empty list when nothing is stored or the JSON cannot be read; the same holds for the
     * question lists below.
     */
    public List<String> getMyqAnswers() {
        return (List<String>) getCachedValue("myq_answers", stringListType, new ArrayList<>());
    }

    public void setMyqAnswers(List<String> answers) {
        saveJson("myq_answers", answers, stringListType);
    }

    public List<Integer> getMyqQuestions() {
        return (List<Integer>) getCachedValue("myq_questions", integerListType, new ArrayList<>());
    }

    public void setMyqQuestions(List<Integer> questions) {
        saveJson("myq_questions", questions, integerListType);
    }

    public List<Integer> getMyqUnansweredQuestions() {
        return (List<Integer>) getCachedValue("myq_unanswered_questions", integerListType, new ArrayList<>());
    }

    public void setMyqUnansweredQuestions(List<Integer> questions) {
        saveJson("myq_unanswered_questions", questions, integerListType);
    }

    /**
     * "" when nothing is stored; decryptString returns empty values unchanged.
     */
    public String getUserCountryCode() {
        return decryptString(userPrefs.getString("user_country_code", ""));
    }

    public abstract String getDefaultCountryCode();

    /**
     * Uppercased before encryption so that comparisons such as isAuUser match; userCountryCode
     * must not be null, since toUpperCase is called on it.
     */
    public void setUserCountryCode(String userCountryCode) {
        userPrefs.edit().putString("user_country_code",
                encryptString(userCountryCode.toUpperCase())).apply();
    }

    public void setCountryCodeMethod(String countryCodeMethod) {
        userPrefs.edit().putString("country_code_method",
                encryptString(countryCodeMethod)).apply();
    }

    /**
     * Prefers the encrypted value; when it is missing, the old plain float (64 if also missing) is
     * encrypted and stored under the new key, so later calls take the first branch.
     */
    public float getUserHeight() {
        String heightEnc = userPrefs.getString("user_height_enc", null);
        if (heightEnc != null) {
            return keyManager.decryptFloat(heightEnc);
        }

        // migrate this value from plaintext if needed
        float rawHeight = userPrefs.getFloat("user_height", 64);
        String encrypted = keyManager.encryptFloat(rawHeight);
        userPrefs.edit().putString("user_height_enc", encrypted).apply();
        return rawHeight;
    }

    public String getUserFirstName() {
        return decryptString(userPrefs.getString("user_first_name", ""));
    }

    public String getUserLastName() {
        return decryptString(userPrefs.getString("user_last_name", ""));
    }

    /**
     * Reads any key written by putEncryptedString; a missing key gives "".
     */
    public String getDecryptedString(String key) {
        return decryptString(userPrefs.getString(key, ""));
    }

    /**
     * null when nothing is stored; the value is decrypted first and then parsed as an ISO date.
     */
    public LocalDate getUserBirthDate() {
        String userBirthDate = decryptString(userPrefs.getString("user_birth_date", ""));
        return TextUtils.isEmpty(userBirthDate) ?
                null :
                DateExtensions.parseIsoDate(userBirthDate);
    }

    public String getPartnerEmail() {
        String partnerEmail = userPrefs.getString("partner_email", "");
        return decryptString(partnerEmail);
    }

    public String getPartnerName() {
        String partnerName = userPrefs.getString("partner_name", "");
        return decryptString(partnerName);
    }

    private static final String KEY_LAST_HEALTH_CONNECT_SYNC_TIMESTAMP =
            "LastHealthConnectSyncTimestamp";

    private static final String KEY_GOOGLE_HEALTH_CONNECT_CONSENTED =
            "GoogleHealthConnectConsented";

    // region HealthConnect
    public String getHealthConnectChangesToken(String recorderId) {
        return userPrefs.getString("health_connect_changes_token_" + recorderId, "");
    }

    public void setHealthConnectChangesToken(String recorderId, String changesToken) {
        userPrefs.edit().putString("health_connect_changes_token_" + recorderId, changesToken).apply();
    }

    public long getLastHealthConnectSyncTimestamp() {
        // -1 until a sync timestamp has been stored.
        return userPrefs.getLong(KEY_LAST_HEALTH_CONNECT_SYNC_TIMESTAMP, -1);
    }

    public void setLastHealthConnectSyncTimestamp(long timestamp) {
        userPrefs.edit().putLong(KEY_LAST_HEALTH_CONNECT_SYNC_TIMESTAMP, timestamp).apply();
    }

    public void setGoogleHealthConnectConsented() {
        userPrefs.edit().putBoolean(KEY_GOOGLE_HEALTH_CONNECT_CONSENTED, true).apply();
    }

    public boolean isGoogleHealthConnectConsented() {
        return userPrefs.getBoolean(KEY_GOOGLE_HEALTH_CONNECT_CONSENTED, false);
    }
    // endregion

    /**
     * End of the last fitness-platform range sent to the server, in epoch seconds; 0 before the
     * first sync.
     */
    public long getGoogleFitLastSyncSeconds() {
        return userPrefs.getLong("google_fit_last_sync_seconds", 0);
    }

    public void setGoogleFitLastSyncSeconds(long seconds) {
        userPrefs.edit().putLong("google_fit_last_sync_seconds", seconds).apply();
    }

    public abstract String getDefaultUSState();

    public String getUserUsState() {
        // "" when nothing is stored; written encrypted by setUserUsState.
        return decryptString(userPrefs.getString("user_us_state", ""));
    }

    public void setUserUsState(String usState) {
        userPrefs.edit().putString("user_us_state", encryptString(usState)).apply();
    }

    /**
     * Whether ads may be personalized; null until the user has answered.
     */
    public Boolean getAdPersonalization() {
        // Uses contains so that a stored false and no answer can be told apart.
        return userPrefs.contains("ad_personalization")
                ? userPrefs.getBoolean("ad_personalization", false) : null;
    }

    public void setAdPersonalization(boolean allowed) {
        userPrefs.edit().putBoolean("ad_personalization", allowed).apply();
    }

    public boolean getThirdPartySharing() {
        // false when nothing is stored; hasConfirmedPrivacySettings checks the same key for
        // presence, so storing false still counts as confirmed.
        return userPrefs.getBoolean("third_party_sharing", false);
    }

    public void setThirdPartySharing(boolean allowed) {
        userPrefs.edit().putBoolean("third_party_sharing", allowed).apply();
    }

    public boolean getCommercialization() {
        return userPrefs.getBoolean("commercialization", false);
    }

    public void setCommercialization(boolean allowed) {
        userPrefs.edit().putBoolean("commercialization", allowed).apply();
    }

    /**
     * True for a user living in Australia, who is told there about the account deletion.
     */
    public boolean isAuUser() {
        // Relies on setUserCountryCode having uppercased the code before storing it.
        return "AU".equals(getUserCountryCode());
    }

    /**
     * The dates (yyyy-MM-dd) the Australian deletion notice is due on, in date order, each with
     * whether it has been shown; stored as "date=shown" entries.
     */
    public java.util.Map<String, Boolean> getPages() {
        // A TreeMap orders keys as strings, which for yyyy-MM-dd dates is the same as date order.
        java.util.Map<String, Boolean> pages = new java.util.TreeMap<>();
        for (String entry : userPrefs.getStringSet("au_deletion_pages", new HashSet<>())) {
            // Split at the last '=' so the key part is everything before it; an entry
            // "<date>=true" gives key "<date>" and value true.
            int split = entry.lastIndexOf('=');
            pages.put(entry.substring(0, split), Boolean.parseBoolean(entry.substring(split + 1)));
        }
        return pages;
    }

    /**
     * Replaces the whole stored set with one "key=value" string per entry, the form getPages
     * parses.
     */
    public void savePages(java.util.Map<String, Boolean> pages) {
        Set<String> entries = new HashSet<>();
        for (java.util.Map.Entry<String, Boolean> page : pages.entrySet()) {
            entries.add(page.getKey() + "=" + page.getValue());
        }
        userPrefs.edit().putStringSet("au_deletion_pages", entries).apply();
    }

    /**
     * True once the data-sharing choices have been saved from the privacy step.
     */
    public boolean hasConfirmedPrivacySettings() {
        return userPrefs.contains("third_party_sharing");
    }

    /**
     * True once the location step was saved; cleared when the step opens again.
     */
    public void setLocationSaved(boolean saved) {
        userPrefs.edit().putBoolean("location_saved", saved).apply();
    }

    public long getKickElapsedTime() {
        // 0 when nothing is stored, the value the kick getters return after clearKickData.
        return userPrefs.getLong("kick_elapsed_time", 0);
    }

    public long getKickCounterStart() {
        return userPrefs.getLong("kick_counter_start", 0);
    }

    public int getKickCount() {
        return userPrefs.getInt("kick_count", 0);
    }

    public boolean hasHealthConditionId() {
        return false;
    }

    /**
     * Builds a fresh object from six keys; missing ids read -1, missing strings null, and a
     * missing employment type reads the EMPLOYED value before parsing.
     */
    public InsuranceInfo getInsuranceInfo() {
        InsuranceInfo info = new InsuranceInfo();
        info.setState(userPrefs.getString("insuranceState", null));
        info.setId(userPrefs.getInt("insuranceId", -1));
        info.setInsuranceName(userPrefs.getString("insuranceOther", null));
        info.setEmploymentType(EmploymentType.parse(userPrefs.getInt("employmentType", EmploymentType.EMPLOYED.getValue())));
        info.setEmployerId(userPrefs.getInt("employerId", -1));
        info.setEmployerName(userPrefs.getString("employerOther", null));
        return info;
    }

    /**
     * Writes all fields in one edit; a null employment type is skipped, so the previously stored
     * type stays and getInsuranceInfo still returns it.
     */
    public void saveInsuranceInfo(InsuranceInfo info) {
        SharedPreferences.Editor editor = userPrefs.edit();
        editor.putString("insuranceState", info.getState())
                .putInt("insuranceId", info.getId())
                .putString("insuranceOther", info.getInsuranceName())
                .putInt("employerId", info.getEmployerId())
                .putString("employerOther", info.getEmployerName());

        if (info.getEmploymentType() != null) {
            editor.putInt("employmentType", info.getEmploymentType().getValue());
        }
        editor.apply();
    }

    public String getUserId() {
        return userPrefs.getString("user_id", "");
    }

    public WeightGoals getWeightGoals() {
        // A new empty WeightGoals when nothing is stored or the JSON cannot be read.
        return (WeightGoals) getCachedValue("weight_goals", WeightGoals.class, new WeightGoals());
    }

    public float getPrePregnancyWeight() {
        // -1 when no weight has been stored; setPrePregnancyWeight never writes a negative value.
        return userPrefs.getFloat("pre_pregnancy_weight", -1f);
    }

    public boolean isHpeFormSubmitted() {
        // Defaults to true, so the form counts as submitted until set to false.
        return userPrefs.getBoolean("hpe_form_submitted", true);
    }

    public String getUserCode() {
        return userPrefs.getString("user_code", null);
    }

    public String getAccessToken() {
        String encrypted = userPrefs.getString("access_token", "");
        return decryptString(encrypted);
    }

    public int getEmailVerificationStatus() {
        // 1 when unset, the value isEmailVerified treats as verified.
        return userPrefs.getInt("email_verification_status", 1);
    }

    public int getLabcorpPersonalizationConsentStatus() {
        return userPrefs.getInt("labcorp_personalization_consent_status", -1);
    }

    public long getLastBulkEditSaveTime() {
        return userPrefs.getLong("last_bulk_edit_save_time", -1L);
    }

    public void setLastBulkEditSaveTime(long saveTime) {
        userPrefs.edit().putLong("last_bulk_edit_save_time", saveTime).apply();
    }

    /**
     * Parses the JSON stored under key with the adapter for type; a missing or empty string, or
     * one that fails with IOException, gives defaultValue. The caller casts the result to the type
     * it asked for.
     */
    protected Object getCachedValue(String key, Type type, Object defaultValue) {
        String string = userPrefs.getString(key, null);
        if (string != null && !string.isEmpty()) {
            try {
                JsonAdapter adapter = moshi.adapter(type);
                return adapter.fromJson(string);
            } catch (IOException e) {
                // The parse error is only logged, so unreadable JSON behaves like an unset value.
                Timber.w(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * null and "" are returned unchanged, so empty values are stored as they are and never reach
     * the crypto object.
     */
    protected String encryptString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return keyManager.encryptString(str);
    }

    /**
     * null and "" are returned unchanged, which is why getters that default to "" can decrypt
     * without a check.
     */
    protected String decryptString(String raw) {
        if (TextUtils.isEmpty(raw)) {
            return raw;
        }
        return keyManager.decryptString(raw);
    }

    /**
     * A null birthday is stored as "", which getBabyBirthday turns back into null.
     */
    public void setBabyBirthday(LocalDateTime birthday) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        String dateString = (birthday == null ? "" : birthday.format(formatter));
        userPrefs.edit().putString("baby_birthday", dateString).apply();
    }

    public void setBabyDueDate(String dueDate) {
        userPrefs.edit().putString("baby_due_date", dueDate).apply();
    }

    public void setBabyGender(int babyGender) {
        userPrefs.edit().putInt("baby_gender", babyGender).apply();
    }

    public void setBabyNickname(String babyNickname) {
        userPrefs.edit().putString("baby_nickname", babyNickname).apply();
    }

    public void clearBabyNickname() {
        userPrefs.edit().remove("baby_nickname").apply();
    }

    public void setBabiesCount(int babiesCount) {
        userPrefs.edit().putInt("babies_count", babiesCount).apply();
    }

    public void setBloodSugarUnits(int bloodSugarUnit) {
        userPrefs.edit().putInt("blood_sugar_units", bloodSugarUnit).apply();
    }

    public Calendar getTimelineUpdateDate() {
        // null when nothing is stored or an empty string was written for a null date.
        String dateString = userPrefs.getString("timeline_update_date", "");
        return TextUtils.isEmpty(dateString) ? null : DateTimeUtils.parseCalendar(dateString);
    }

    public void setTimelineUpdateDate(Calendar timelineUpdateDate) {
        // A null calendar writes "", which the getter reads back as null.
        userPrefs.edit().putString("timeline_update_date",
                    (timelineUpdateDate == null ? "" : DateTimeUtils.formatDate(timelineUpdateDate))).apply();
    }

    public void setTemperatureMeasureUnits(int temperatureMeasureUnit) {
        userPrefs.edit().putInt("temperature_measure_units", temperatureMeasureUnit).apply();
    }

    public void setWeightMeasureUnit(int weightMeasureUnit) {
        // The key is spelled "weight_measure_unite" here and in getImperialWeightUnits; both must
        // keep the same spelling.
        userPrefs.edit().putInt("weight_measure_unite", weightMeasureUnit).apply();
    }

    public void setPin(String pin) {
        userPrefs.edit().putString("pin", encryptString(pin)).apply();
    }

    /**
     * An empty or null value removes the key rather than storing "", and getDecryptedString reads
     * either state back as "".
     */
    public void putEncryptedString(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            userPrefs.edit().remove(key).apply();
        } else {
            userPrefs.edit().putString(key, encryptString(value)).apply();
        }
    }

    public void setPinAttemptsRemaining(int pinAttemptsRemaining) {
        userPrefs.edit().putInt("pin_attempts_remaining", pinAttemptsRemaining).apply();
    }

    public void resetPinAttemptsRemaining() {
        // 10 is also the default getPinAttemptsRemaining returns when nothing is stored.
        userPrefs.edit().putInt("pin_attempts_remaining", 10).apply();
    }

    public void setPinVerified(boolean pinVerified) {
        userPrefs.edit().putBoolean("pin_verified", pinVerified).apply();
    }

    public void setUserId(String id) {
        userPrefs.edit().putString("user_id", id).apply();
    }

    public void setUserCode(String code) {
        userPrefs.edit().putString("user_code", code).apply();
    }

    public void setFirebaseToken(String firebaseToken) {
        devicePrefs.edit().putString("FirebaseToken", firebaseToken).apply();
    }

    public void setFirebaseInstallId(String firebaseInstallId) {
        devicePrefs.edit().putString("firebase_install_id", firebaseInstallId).apply();
    }

    /**
     * The main screen shown now; null when the main activity is gone.
     */
    public void setActiveScreen(String screen) {
        devicePrefs.edit().putString("active_screen", screen).apply();
    }

    /**
     * A null argument writes nothing, so previously saved phrases stay.
     */
    public void setCommunityPhrases(CommunityPhrases communityPhrase) {
        if (communityPhrase != null) {
            saveJson("CommunityBannerPhrases", communityPhrase,
                    CommunityPhrases.class);
        }
    }

    public void setHospitalId(int hospitalId) {
        userPrefs.edit().putInt("hospital_id", hospitalId).apply();
    }

    public void setHospitalName(String hospitalName) {
        userPrefs.edit().putString("hospital_name", hospitalName).apply();
    }

    /**
     * Negative weights are ignored, so -1 stays free as the unset sentinel.
     */
    public void setPrePregnancyWeight(double prePregnancyWeight) {
        if (prePregnancyWeight < 0) {
            return;
        }
        // The double goes through its decimal string before becoming a float, so 65.5 is stored as
        // the float 65.5.
        String weightString = Double.toString(prePregnancyWeight);
        userPrefs.edit().putFloat("pre_pregnancy_weight", Float.valueOf(weightString)).apply();
    }

    /**
     * Negative heights are ignored; only the encrypted key is written, which getUserHeight reads
     * first.
     */
    public void setUserHeight(float userHeight) {
        if (userHeight < 0) {
            return;
        }
        String encrypted = keyManager.encryptFloat(userHeight);
        userPrefs.edit().putString("user_height_enc", encrypted).apply();
    }

    public void setUserFirstName(String userFirstName) {
        userPrefs.edit().putString("user_first_name", encryptString(userFirstName)).apply();
    }

    public void setUserLastName(String userLastName) {
        userPrefs.edit().putString("user_last_name", encryptString(userLastName)).apply();
    }

    public void setUserBirthDate(String userBirthDate) {
        userPrefs.edit().putString("user_birth_date", encryptString(userBirthDate)).apply();
    }

    public void setPartnerEmail(String partnerEmail) {
        userPrefs.edit().putString("partner_email", encryptString(partnerEmail)).apply();
    }

    public void setPartnerName(String partnerName) {
        userPrefs.edit().putString("partner_name", encryptString(partnerName)).apply();
    }

    /**
     * The partner's name and email under the names the partner screens use; the same values as
     * getPartnerName and getPartnerEmail.
     */
    public String getUserPartnerName() {
        return getPartnerName();
    }

    public void setUserPartnerName(String partnerName) {
        setPartnerName(partnerName);
    }

    public String getUserPartnerEmail() {
        return getPartnerEmail();
    }

    public void setUserPartnerEmail(String partnerEmail) {
        setPartnerEmail(partnerEmail);
    }

    public void setZipCode(String zipCode) {
        userPrefs.edit().putString("zip_code", encryptString(zipCode)).apply();
    }

    public void setDoctorName(String doctorName) {
        userPrefs.edit().putString("doctor_name", doctorName).apply();
    }

    public void setDoctorState(String doctorState) {
        userPrefs.edit().putString("doctor_state", doctorState).apply();
    }

    public void setDoctorEmail(String email) {
        userPrefs.edit().putString("doctor_email", email).apply();
    }

    public void setDoctorPhone(String doctorPhone) {
        userPrefs.edit().putString("doctor_phone", doctorPhone).apply();
    }

    public void setIvfTransferDate(String ivfTransferDate) {
        // Stored encrypted; getIvfTransferDate decrypts before parsing.
        String encrypted = encryptString(ivfTransferDate);
        userPrefs.edit().putString("ivf_transfer_date", encrypted).apply();
    }

    public void setIvfTransferType(int ivfTransferType) {
        userPrefs.edit().putInt("ivf_transfer_type", ivfTransferType).apply();
    }

    public void setPreferredLocale(String locale) {
        userPrefs.edit().putString("preferred_locale", locale).apply();
    }

    public void setBabyNamesGenderFilter(String babyNamesGenderFilter) {
        userPrefs.edit().putString("ralriMexGenderFilter", babyNamesGenderFilter).apply();
    }

    public void setBabyNamesLetterFilters(String babyNamesLetterFilters) {
        userPrefs.edit().putString("ralriMexLetterFilters", babyNamesLetterFilters).apply();
    }

    public void setSendPushToken(boolean send) {
        userPrefs.edit().putBoolean("send_push_token", send).apply();
    }

    public void setSendPushHelpshiftToken(boolean send) {
        userPrefs.edit().putBoolean("send_push_helpshift_token", send).apply();
    }

    public void setEmailVerificationStatus(int emailVerificationStatus) {
        userPrefs.edit().putInt("email_verification_status", emailVerificationStatus).apply();
    }

    public void setAccessToken(String accessToken) {
        // Encrypted before storing; an empty or null token is stored unencrypted, which
        // hasAccessToken reads as no token.
        String encrypted = encryptString(accessToken);
        userPrefs.edit().putString("access_token", encrypted).apply();
    }

    public void setDynamicMoreMenuList(
            DynamicMoreMenuList dynamicMoreMenuList) {
        saveJson("DynamicMoreMenuItems", dynamicMoreMenuList, DynamicMoreMenuList.class);
    }

    public void setHpeFormSubmitted(boolean hpeForm) {
        userPrefs.edit().putBoolean("hpe_form_submitted", hpeForm).apply();
    }

    public void setGlomStatus(int glomStatus) {
        userPrefs.edit().putInt("glom_status", glomStatus).apply();
    }

    public void setGeneralConsentStatus(boolean consentStatus) {
        userPrefs.edit().putBoolean("general_consent_status", consentStatus).apply();
    }

    public void setLabcorpPersonalizationConsentStatus(int consentStatus) {
        userPrefs.edit().putInt("labcorp_personalization_consent_status", consentStatus).apply();
    }

    /**
     * Serializes with the Moshi adapter for objectType into the user store; the matching getter
     * must pass the same type to getCachedValue.
     */
    protected void saveJson(String key, Object object, Type objectType) {
        JsonAdapter adapter = moshi.adapter(objectType);
        String jsonString = adapter.toJson(object);
        userPrefs.edit().putString(key, jsonString).apply();
    }

    public void setNotificationPermissionPrompted(boolean notificationPermissionPrompted) {
        userPrefs.edit().putBoolean("notification_permission_prompted",
                notificationPermissionPrompted).apply();
    }

    public boolean isNotificationPermissionPrompted() {
        return userPrefs.getBoolean("notification_permission_prompted", false);
    }

    public void incrementHpeInterstitialOpportunities() {
        // Read, add one and write; the count starts at 0 and only
        // resetHpeInterstitialOpportunities or logOut brings it back.
        int opportunities = userPrefs.getInt("hpe_interstitial_opportunities", 0);
        userPrefs.edit().putInt("hpe_interstitial_opportunities", opportunities + 1).apply();
    }

    public int getHpeInterstitialOpportunities() {
        return userPrefs.getInt("hpe_interstitial_opportunities", 0);
    }

    public void resetHpeInterstitialOpportunities() {
        userPrefs.edit().putInt("hpe_interstitial_opportunities", 0).apply();
    }

    public void incrementHpeInterstitialShows() {
        // Counts up from 0 the same way; no reset for it exists in this class besides logOut.
        int shows = userPrefs.getInt("hpe_interstitial_shows", 0);
        userPrefs.edit().putInt("hpe_interstitial_shows", shows + 1).apply();
    }

    public int getHpeInterstitialShows() {
        return userPrefs.getInt("hpe_interstitial_shows", 0);
    }

    /**
     * Removes the four kick-session keys, so the start, count and elapsed time read 0 and the
     * session reads inactive.
     */
    public void clearKickData() {
        userPrefs.edit().remove("kick_counter_start").apply();
        userPrefs.edit().remove("kick_count").apply();
        userPrefs.edit().remove("kick_elapsed_time").apply();
        userPrefs.edit().remove("kick_session_is_active").apply();
    }

    public void clearContractionPrefs() {
        // Removes both contraction keys, so the start reads 0 and the intensity reads -1.
        userPrefs.edit().remove("contraction_timer_start").apply();
        userPrefs.edit().remove("contraction_intensity").apply();
    }

    public void setKickCounterStart(long timeStart) {
        userPrefs.edit().putLong("kick_counter_start", timeStart).apply();
    }

    public void setContractionIntensity(int intensity) {
        userPrefs.edit().putInt("contraction_intensity", intensity).apply();
    }

    public void setContractionTimerStart(long timeStart) {
        userPrefs.edit().putLong("contraction_timer_start", timeStart).apply();
    }

    public void setKickCount(int kickCount) {
        userPrefs.edit().putInt("kick_count", kickCount).apply();
    }

    public void setKickElapsedTime(long kickStart) {
        userPrefs.edit().putLong("kick_elapsed_time", kickStart).apply();
    }

    public void setKickSessionActive(boolean isActive) {
        userPrefs.edit().putBoolean("kick_session_is_active", isActive).apply();
    }

    public void setPeriodLength(int trackPeriod) {
        userPrefs.edit().putInt("period_length", trackPeriod).apply();
    }

    public void setFertilityGoal(int trackPeriod) {
        userPrefs.edit().putInt("fertility_goal", trackPeriod).apply();
    }

    public void setHideFertilityContent(boolean fertilityContent) {
        userPrefs.edit().putBoolean("hide_fertility_content", fertilityContent).apply();
    }

    public void setCycleLength(int trackCycle) {
        userPrefs.edit().putInt("cycle_length", trackCycle).apply();
    }

    public int getCycleLength() {
        return userPrefs.getInt("cycle_length", -1);
    }

    public void setTrackPeriod(int trackPeriod) {
        userPrefs.edit().putInt("track_period", trackPeriod).apply();
    }

    public void setUserIsEnt(boolean userIsEnt) {
        userPrefs.edit().putBoolean("user_is_ent", userIsEnt).apply();
    }

    public void setCycleType(int cycleType) {
        userPrefs.edit().putInt("cycle_type", cycleType).apply();
    }

    public int getCycleType() {
        return userPrefs.getInt("cycle_type", -1);
    }

    public void setTimeTtc(int timeTtc) {
        userPrefs.edit().putInt("time_ttc", timeTtc).apply();
    }

    public int getTimeTtc() {
        return userPrefs.getInt("time_ttc", -1);
    }

    public void setSettingsUpdated(boolean isProfileFlowShown) {
        userPrefs.edit().putBoolean("settings_updated", isProfileFlowShown).apply();
    }

    public Units getBloodSugarUnits() {
        return Units.parse(userPrefs.getInt("blood_sugar_units", -1));
    }

    public Units getImperialTemperatureUnits() {
        return Units.parse(userPrefs.getInt("temperature_measure_units", -1));
    }

    public Units getImperialHeightUnits() {
        return Units.parse(userPrefs.getInt("height_measure_units", -1));
    }

    public Units getImperialWeightUnits() {
        // Reads the same oddly spelled key that setWeightMeasureUnit writes.
        return Units.parse(userPrefs.getInt("weight_measure_unite", -1));
    }

    /**
     * The unit settings under the names the settings and profile screens use; the same values as
     * the getImperial...Units getters and the ...MeasureUnit(s) setters.
     */
    public Units getHeightUnits() {
        return getImperialHeightUnits();
    }

    public Units getWeightUnits() {
        return getImperialWeightUnits();
    }

    public Units getTemperatureUnits() {
        return getImperialTemperatureUnits();
    }

    public void setHeightUnits(int heightUnits) {
        setHeightMeasureUnits(heightUnits);
    }

    public void setWeightUnits(int weightUnits) {
        setWeightMeasureUnit(weightUnits);
    }

    public void setTemperatureUnits(int temperatureUnits) {
        setTemperatureMeasureUnits(temperatureUnits);
    }

    public Units getImperialChildWeightUnits() {
        return Units.parse(userPrefs.getInt("child_weight_units", -1));
    }

    public void setHeightMeasureUnits(int heightMeasureUnits) {
        userPrefs.edit().putInt("height_measure_units", heightMeasureUnits).apply();
    }

    public void setStartWeekOn(int startWeekOn) {
        userPrefs.edit().putInt("start_week_on", startWeekOn).apply();
    }

    public int getStartWeekOn() {
        return  userPrefs.getInt("start_week_on", -1);
    }

    /**
     * null when no key has been stored yet; otherwise the Base64 text is decoded with the same
     * NO_WRAP flag saveAesKey uses.
     */
    private byte[] loadAesKey() {
        String encodedKey =
                devicePrefs.getString("aesKey", null);
        if (encodedKey == null) {
            return null;
        }
        return Base64.decode(encodedKey, Base64.NO_WRAP);
    }

    /**
     * Kept in the device store, so values encrypted there, such as the email cache and invite
     * token, can still be decrypted after logOut.
     */
    private void saveAesKey(byte[] key) {
        String encodedKey = Base64.encodeToString(key, Base64.NO_WRAP);
        devicePrefs.edit().putString("aesKey", encodedKey).apply();
    }

    public void setAppMode(int appMode) {
        userPrefs.edit().putInt("app_mode", appMode).apply();
    }

    public AppMode getAppMode() {
        // With nothing stored the OVIA mode value is passed to AppMode.from.
        return AppMode.from(userPrefs.getInt("app_mode", AppMode.OVIA.getMode()));
    }

    private void removeMyqStatusNotification() {
        devicePrefs.edit().remove("myq_status_notification").apply();
    }

    /**
     * Removing the stamp makes isMyqNotificationDue true again at its next check, provided
     * notifications are available.
     */
    public void clearMyqNotification() {
        removeMyqStatusNotification();
    }

    public void setMiscarriageState(boolean miscarriageState) {
        userPrefs.edit().putBoolean("is_miscarriage_state", miscarriageState).apply();
    }

    public void setHasNotificationSchedule(boolean hasNotificationSchedule) {
        userPrefs.edit().putBoolean("has_notification_schedule",
                hasNotificationSchedule).apply();
    }

    /**
     * Rebuilds the key manager when it is null before asking whether it can be used.
     */
    public boolean isAesKeyAvailable() {
        if (keyManager == null) {
            initKeyManager();
        }
        return keyManager.isUsable();
    }
}
