/*
 * Numeric and string codes shared by the network layer, read as plain constants by callers. The
 * nested interfaces keep their own number ranges, so for example CycleSummary.FERTILITY and LUTEAL
 * are both 4 without meaning the same thing.
 */
package com.britezo.fertility.services.network;

public interface APIConst {

    int CYCLE_PHASE = 2004;
    int DAYS_PAST_PROJECTION_WINDOW = 1206;
    int PERIOD_CONFIRMED = 1207;
    int DASHBOARD = 1008;
    int FERTILITY_FORECAST = 1006;
    int HEALTH_1 = 1012;
    int HEALTH_2 = 1013;
    int PRIVATE_USER_PROFILE_IMAGE = 251;

    int OVULATION_DAY = 31;
    int LUTEAL = 4;
    int FERTILE_WINDOW = 3;
    int TOP_SYMPTOM = 18;

    interface ReportPregnant {
        int REPORT_PREGNANT_NO = 0;
        int REPORT_PREGNANT_YES = 1;
    }

    int FERTILITY_SCORE = 2001;
    int DAYS_UNTIL_FERTILE = 2002;
    int DAYS_UNTIL_PERIOD = 2011;
    /**
     * This has the same value as CYCLE_PHASE, so a switch over these codes cannot use both as case
     * labels.
     */
    int COMMON_SUBTYPE = 2004;
    int DAYS_UNTIL_PREGNANCY_TEST = 2003;
    /**
     * Kept as a String because CalendarInsightUpdate writes it as a JSON object key.
     */
    String OVULATION_INSIGHT_UPDATE_CALENDAR = "1070";
    interface CycleSummary {
        int FERTILITY = 4;
        int SUMMARY = 5;
        int FEELINGS = 6;
        int CYCLE = 7;
        int ACTIONS = 8;
    }
    int CYCLE_INSIGHTS_PAGE = 1032;
    int DOCTOR_CONNECT_ELIGIBLE = 1072;
    int LUTEAL_LENGTH = 62;

    int POSTPARTUM_BY_WEEK_LINK = 7;
}
