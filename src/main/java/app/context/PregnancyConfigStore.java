/*
 * Stores pregnancy-mode user settings, taken from server config records, in the user preferences
 * inherited from AppPreferences, and supplies this mode's overrides of that base class.
 * saveConfigModels maps each record's numeric pid to a preference key, encrypting many of the text
 * values first, and applies all of them together through one editor. If a general consent record
 * (pid 326) is among them, the injected adLoaderController is called afterwards, so that field
 * must be assigned by PregnancyConfigStoreFieldInjector before such a save. The other methods set
 * or remove timeline flags and cached pregnancy values.
 */
package app.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.model.ConfigModel;
import com.britezo.ovia.model.InsuranceInfo;
import com.britezo.ovia.model.WeightGoals;
import com.britezo.ovia.model.enums.AppMode;
import com.britezo.ovia.utils.CrashReporter;

import app.weightchart.resources.ChartIds;
import app.weightchart.resources.LayoutStyleIds;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class PregnancyConfigStore extends AppPreferences {
  /**
   * The constructor does not set this; PregnancyConfigStoreFieldInjector assigns it, and
   * saveConfigModels reads it only after a pid 326 record.
   */
  public AdLoaderController adLoaderController;

  public PregnancyConfigStore(Context context) {
    super(context);
  }

  /**
   * Stores the given server config values; a value of the wrong type is reported and
   * skipped, and the last such error is rethrown after the rest have been saved.
   */
  public void saveConfigModels(List<ConfigModel> configModelList) {
    // One editor collects every put, so the values are applied together after the loop.
    SharedPreferences.Editor editor = userPrefs.edit();
    boolean generalConsentChanged = false;
    // Each cast failure replaces the one before, but every failure is still reported and logged in
    // the catch below.
    ClassCastException cce = null;
    for (ConfigModel configModel : configModelList) {
      // The value is untyped; each case casts it to the type its key expects, and a mismatch
      // throws ClassCastException into the catch, which skips only this record.
      Object value = configModel.getValue();
      try {
        // A pid that matches no case is ignored without any error.
        switch (configModel.getPid()) {
          case 69:
            editor.putString("user_first_name", encryptString((String) value));
            break;
          case 70:
            editor.putString("user_last_name", encryptString((String) value));
            break;
          case 179:
            // Upper-cased with Locale.ROOT before encryption, so for example "ca" is stored as
            // "CA" whatever the device locale.
            editor.putString("user_us_state",
                encryptString(((String) value).toUpperCase(Locale.ROOT)));
            break;
          case 50:
            editor.putString("zip_code", encryptString((String) value));
            break;
          case 38:
            editor.putString("user_birth_date", encryptString((String) value));
            break;
          case 39:
            // Casting an Object to int needs a boxed Integer; a Long or Double value fails the
            // cast and goes to the catch.
            editor.putInt("temperature_measure_units", (int) value);
            break;
          case 40:
            editor.putInt("weight_measure_unite", (int) value);
            break;
          case 41:
            editor
                .putString("partner_email", encryptString((String) value));
            break;
          case 47:
            editor.putString("user_email", encryptString((String) value));
            break;
          case 49:
            editor.putString("user_country_code",
                encryptString(((String) value).toUpperCase(Locale.ROOT)));
            break;
          case 84:
            editor.putInt("height_measure_units", (int) value);
            break;
          case 85:
            // As with the int cases, the cast needs a boxed Float; a Double value fails it.
            editor.putFloat("pre_pregnancy_weight", (float) value);
            break;
          case 86:
            float height = (float) value;
            // A negative height is skipped, so any height stored earlier stays in place.
            if (height >= 0.0f) {
              // Calling apply() here commits all changes queued on the shared editor so far, in
              // addition to the final apply after the loop.
              editor.putString("user_height_enc", keyManager.encryptFloat(height)).apply();
            }
            break;
          case 87:
            editor.putString("partner_name", encryptString((String) value));
            break;
          case 88:
            editor.putString("baby_nickname", (String) value);
            break;
          case 89:
            editor.putInt("baby_gender", (int) value);
            break;
          case 90:
            editor.putInt("babies_count", (int) value);
            break;
          case 100007:
            editor.putInt("ivf_transfer_type", (int) value);
            break;
          case 212:
            editor.putString("user_avatar", (String) value);
            break;
          case 208:
            editor.putInt("community_eligibility", (int) value);
            break;
          case 100008:
            editor.putString("ivf_transfer_date",
                encryptString((String) value));
            break;
          case 1060:
            editor.putString("baby_due_date", (String) value);
            break;
          case 1040:
            editor.putString("first_trimester_start_date", (String) value);
            break;
          case 100006:
            editor.putBoolean("is_miscarriage_state", (boolean) value);
            break;
          case 3942:
            editor.putBoolean("myq_notification_availability",
                (boolean) value);
            break;
          case 513:
            // One insurance object is split across five keys, all written in a single chain.
            InsuranceInfo insuranceInfo = (InsuranceInfo) value;
            editor.putString("insuranceState", insuranceInfo.getState())
                .putInt("insuranceId", insuranceInfo.getId())
                .putString("insuranceOther", insuranceInfo.getInsuranceName())
                .putInt("employerId", insuranceInfo.getEmployerId())
                .putString("employerOther", insuranceInfo.getEmployerName());
            // employmentType is written only when present, so a null leaves any earlier stored
            // value in place.
            if (insuranceInfo.getEmploymentType() != null) {
              editor.putInt("employmentType",
                  insuranceInfo.getEmploymentType().getValue());
            }
            break;
          case 225:
            editor.putInt("hospital_id", (int) value);
            break;
          case 226:
            editor.putString("hospital_name", (String) value);
            break;
          case 326:
            // The flag is set before the cast, so a pid 326 record whose value fails the cast
            // still leads to the controller call after the loop.
            generalConsentChanged = true;
            editor.putBoolean("general_consent_status", (boolean) value);
            break;
          case 3180004:
            editor.putInt("labcorp_personalization_consent_status",
                (int) value);
            break;
          case 572:
            editor.putBoolean("hpe_form_submitted", (boolean) value);
            break;
          case 250:
            editor.putInt("baby_hand_foot_color", (int) value);
            break;
          case 198:
            editor.putInt("baby_size_theme", (int) value);
            break;
          case 293:
            editor.putInt("start_week_on", (int) value);
            break;
          case 584:
            editor.putBoolean("is_health_assessment_completed", (boolean) value);
            break;
          case 313:
            editor.putInt("email_verification_status", (int) value);
            break;
          case 58:
            editor.putString("user_code", (String) value);
            break;
          case 1117:
            editor.putBoolean("doctor_hospital_eligibility", (boolean) value);
            break;
          case 26:
            editor.putBoolean("coaching_status_state", (boolean) value);
            break;
          case 1161:
            editor.putInt("health_product_version", (int) value);
            break;
          case 1047:
            // Serialised to JSON with the base class's Moshi instance; a value that is not a
            // WeightGoals fails the cast here.
            String weightGoals = moshi.adapter(WeightGoals.class).toJson((WeightGoals) value);
            editor.putString("weight_goals", weightGoals);
            break;
          case 296:
            // Saved as an encrypted string
            String booleanEmbryoValue = Boolean.toString((boolean) value);
            editor.putString("embryo_transferred", encryptString(booleanEmbryoValue));
            break;
          case 1204:
            editor.putBoolean("has_both_complete_accounts", (boolean) value);
            break;
          case 1113:
            editor.putInt("benefits_eligibility", (int) value);
            break;
          case 1173:
            editor.putString("ralriMexUserId", (String) value);
            break;
          case 1183:
            editor.putBoolean("pin_login_required", (boolean) value);
            break;
          case 292:
            editor.putInt("blood_sugar_units", (int) value);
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
          case 100005:
            int currentWeek = (int) value;
            // A negative week is ignored, so any week stored earlier stays in place.
            if (currentWeek >= 0) {
              editor.putInt("pregnancy_current_week", currentWeek);
            }
            break;
        }
      } catch (ClassCastException e) {
        cce = e;
        CrashReporter.report(cce);
        Timber.w(cce);
      }
    }
    // This runs even when some records failed, so the valid values are saved before any rethrow.
    editor.apply();

    if (generalConsentChanged) {
      // Called only when a pid 326 record was present; the boolean it returns is not kept.
      adLoaderController.isEnabled();
    }

    // Rethrown only after the apply, so the caller still sees a failure; only the last one reaches
    // it.
    if (cce != null) {
      throw cce;
    }
  }

  public void setHasHeaderAlert(boolean hasHeaderAlert) {
    // Applied at once through its own editor, apart from the batch in saveConfigModels.
    userPrefs.edit().putBoolean("has_header_alert", hasHeaderAlert).apply();
  }

  public void setShowTimeline(boolean showTimeline) {
    userPrefs.edit().putBoolean("show_timeline", showTimeline).apply();
  }

  /** Drops the stored pregnancy values when the timeline header reports no pregnancy. */
  public void clearCachedData() {
    // Removes the due date, trimester start, current week, special conditions and both timeline
    // flags in one apply; the other profile values stay.
    userPrefs.edit()
        .remove("baby_due_date")
        .remove("first_trimester_start_date")
        .remove("pregnancy_current_week")
        .remove("special_conditions")
        .remove("has_header_alert")
        .remove("show_timeline")
        .apply();
  }

  public void saveSpecialConditions(List<Integer> specialConditions) {
    // Uses the base class's saveDataList under the same key that clearCachedData removes.
    saveDataList(specialConditions, "special_conditions");
  }

  /**
   * Both default getters below return fixed constants and do not read the stored preferences.
   */
  @Override
  public String getDefaultUSState() {
    return "https://www.vendor.example/pregnancy-ca";
  }

  @Override
  public String getDefaultCountryCode() {
    return "https://www.vendor.example/pregnancy-hc";
  }

  @Override
  public void setTimelineUpdateDate(Calendar date) {
    // Only forwards to the base implementation.
    super.setTimelineUpdateDate(date);
  }

  @Override
  public Pair<Integer, Integer> getSystemDatePair() {
    // The first resource is the pregnancy welcome text and the second the pregnancy message; both
    // are fixed for this mode.
    return new Pair<>(app.resources.R.string.health_assessment_intro_welcome_pregnancy,
        app.resources.R.string.health_assessment_intro_message_pregnancy);
  }

  @Override
  public int getThemeForStage(int dataStage) {
    // dataStage is ignored, so every stage gets the same header layout style.
    return LayoutStyleIds.LAYOUT_HEADER;
  }

  @Override
  public AppMode getAppMode() {
    return AppMode.PREGNANCY;
  }
}
