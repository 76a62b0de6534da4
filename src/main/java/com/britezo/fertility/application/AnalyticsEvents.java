/*
 * Holds the analytics names as string constants: three screen names and thirty event names, each
 * set also gathered into an array in declaration order. The constants are compile-time strings, so
 * code that uses them gets the literal value inlined. EVENT_ON_DEMAND_TAPPED_EXPERIMENT has the
 * same value as the event name FertilityPrefs logs when it first assigns a user to the Labcorp
 * on-demand test group.
 */
package com.britezo.fertility.application;

public interface AnalyticsEvents {

    // screen names
    String SCREEN_PREGNANCY_SPLASH = "GetStartedView";
    String SCREEN_PREGNANCY_USER_DETAILS = "UserDetailsView";
    String SCREEN_PREGNANCY_BABY_DETAILS = "BabyDetailsView";

    /**
     * Lists each screen constant above in order; a new screen name appears here only if it is
     * added by hand.
     */
    String[] SCREEN_NAMES =
            {SCREEN_PREGNANCY_SPLASH, SCREEN_PREGNANCY_USER_DETAILS, SCREEN_PREGNANCY_BABY_DETAILS};

    // event names
    String EVENT_CXN_CONFIG_PREGNANCY = "CxnConfigCompleted";
    String EVENT_DUP_X_T = "DUPXT";
    String EVENT_DUP_T_X_T = "DUPTXT";
    String EVENT_FWB_X_T = "FWBXT";

    String EVENT_FERTILITY_SCORE_BOX_TAPPED = "FertilityScoreBoxTapped";
    String EVENT_CYCLE_DAY_BOX_TAPPED = "CycleDayBoxTapped";
    String EVENT_FORECAST_1_VIEW = "Forecast1View";
    String EVENT_FORECAST_2_VIEW = "Forecast2View";

    String EVENT_LAMS_TAPPED = "LAMSTapped";
    String EVENT_ON_DEMAND_TAPPED = "NavigationOnDemandTapped";
    /**
     * Same literal as the event FertilityPrefs.getLabcorpOnDemandABTest logs, but that method
     * writes the string directly rather than using this constant, so changing one does not change
     * the other.
     */
    String EVENT_ON_DEMAND_TAPPED_EXPERIMENT = "LODtest2025";

    String EVENT_BULK_EDIT_HOME_TAPPED = "BulkEditHomeTapped";
    String EVENT_BULK_EDIT_CAL_TAPPED = "BulkEditCalTapped";
    String EVENT_BULK_EDIT_SAVE = "BulkEditSaved";
    String EVENT_BULK_EDIT_DETAILS_SCROLLED = "BulkEditScrolled";
    String EVENT_BULK_EDIT_CHANGE = "BulkEditChange";
    String EVENT_BULK_EDIT_TIME_TO_SAVE = "BulkEditTimeToSave";

    String EVENT_PLUS_BUTTON_DATA_TAPPED = "PlusButtonDATapped";
    String EVENT_PLUS_BUTTON_HEALTH_TRACKING_TAPPED = "PlusButtonHealthTrackingTapped";

    String EVENT_HOSPITALS_FORM_SAVED = "HospitalFormSaved";

    String EVENT_REMOTE_BIOMETRICS_X_S = "RBXS";
    String EVENT_RB_BLE_NO_PAIR_ALERT_X_T = "RBBNPXT";
    String EVENT_RB_BLE_TEST_X_S = "RBBTXS";
    String EVENT_RB_CAMERA_X_S = "RBCXS";

    String EVENT_DAILY_ARTICLE_A_P_X_T = "DAAPXT";

    String EVENT_DCB_B_X_T = "DCBBXT";
    String EVENT_DCD_D_X_T = "DCDDXT";
    String EVENT_DASHBOARD_PARENTING_TAPPED = "DashboardOviaParentingTapped";
    String EVENT_DRB_X_T = "DRBXT";
    String EVENT_CAL_SUMMARY_TAB_TAPPED = "CalSummaryTabTapped";

    /**
     * Holds all thirty event constants in declaration order; a new event constant is left out of
     * this array unless it is added here too.
     */
    String[] EVENT_NAMES = {EVENT_CXN_CONFIG_PREGNANCY,
            EVENT_DUP_X_T,
            EVENT_DUP_T_X_T,
            EVENT_FWB_X_T,
            EVENT_FERTILITY_SCORE_BOX_TAPPED,
            EVENT_CYCLE_DAY_BOX_TAPPED,
            EVENT_FORECAST_1_VIEW,
            EVENT_FORECAST_2_VIEW,
            EVENT_LAMS_TAPPED,
            EVENT_ON_DEMAND_TAPPED,
            EVENT_ON_DEMAND_TAPPED_EXPERIMENT,
            EVENT_BULK_EDIT_HOME_TAPPED,
            EVENT_BULK_EDIT_CAL_TAPPED,
            EVENT_BULK_EDIT_SAVE,
            EVENT_BULK_EDIT_DETAILS_SCROLLED,
            EVENT_BULK_EDIT_CHANGE,
            EVENT_BULK_EDIT_TIME_TO_SAVE,
            EVENT_PLUS_BUTTON_DATA_TAPPED,
            EVENT_PLUS_BUTTON_HEALTH_TRACKING_TAPPED,
            EVENT_HOSPITALS_FORM_SAVED,
            EVENT_REMOTE_BIOMETRICS_X_S,
            EVENT_RB_BLE_NO_PAIR_ALERT_X_T,
            EVENT_RB_BLE_TEST_X_S,
            EVENT_RB_CAMERA_X_S,
            EVENT_DAILY_ARTICLE_A_P_X_T,
            EVENT_DCB_B_X_T,
            EVENT_DCD_D_X_T,
            EVENT_DASHBOARD_PARENTING_TAPPED,
            EVENT_DRB_X_T,
            EVENT_CAL_SUMMARY_TAB_TAPPED};
}
