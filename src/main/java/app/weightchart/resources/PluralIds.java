/*
 * Names the plural string resources of the pregnancy timeline. Each id is passed to
 * getQuantityString together with a count, and that call picks the form for the number, such as
 * one week against three weeks.
 */
package app.weightchart.resources;

import app.resources.R;

/**
 * Plural strings of the pregnancy timeline.
 */
public abstract class PluralIds {

    public static final int weeksCount = R.plurals.preg_weeks_count;

    public static final int daysCount = R.plurals.preg_days_count;

    public static final int monthsCount = R.plurals.preg_months_count;

    public static final int week = R.plurals.preg_week;

    public static final int day = R.plurals.preg_day;

    public static final int weeks = R.plurals.preg_weeks;

    public static final int days = R.plurals.preg_days;

    public static final int months = R.plurals.preg_months;

}
