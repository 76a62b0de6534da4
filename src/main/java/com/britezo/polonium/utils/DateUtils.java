/*
 * Parses strings into Date or Calendar, formats them back, and compares calendars against the
 * current clock. Each parse or format builds a new SimpleDateFormat, so no formatter state is
 * shared between calls or threads. Calendar helpers reach formatDate through getTime. isInFuture,
 * isTodayOrFuture, isInCurrentMonth, formatDaysFromNow and formatRelativeDay read the current time
 * on each call, so their results move with the clock.
 */
package com.britezo.polonium.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Static date helpers. Parsing returns null on failure (parseCalendar keeps the current time
 * instead) and formatting uses fixed patterns;
 * "yyyy-MM-dd" is the default pattern throughout.
 */
public class DateUtils {

    public static Date parseDate(String dateStr) {
        return parseDate(dateStr, "yyyy-MM-dd");
    }

    public static Date parseDate(String dateStr, String format) {
        Date date = null;

        if (dateStr != null) {
            // This formatter uses the default locale, while the formatting helpers below pin
            // Locale.US; a parse failure is printed and date stays null.
            DateFormat newFormat = new SimpleDateFormat(format);
            try {
                // parse reads from the start of the string and need not consume all of it, so
                // trailing text after a match is accepted.
                date = newFormat.parse(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return date;
    }

    public static Calendar parseCalendar(String dateStr) {
        return parseCalendar(dateStr, "yyyy-MM-dd");
    }

    public static Calendar parseCalendar(String dateStr, String format) {
        // Calendar.getInstance starts at the current time, and that is what callers get back when
        // parsing fails.
        Calendar result = Calendar.getInstance();
        Date date = parseDate(dateStr, format);
        // A null or unparseable string makes parseDate return null, and the current time is kept.
        if (date != null) {
            result.setTime(date);
        }
        return result;
    }

    /**
     * Returns null when the input is null or does not match inputPattern. Locale.US keeps month
     * and day names English whatever the device language.
     */
    public static String reformatDate(String old, String inputPattern, String outputPattern) {
        String out = null;

        DateFormat oldFormat = new SimpleDateFormat(inputPattern, Locale.US);
        Date date = null;
        try {
            // A null input skips parsing, and a ParseException is printed and leaves date null, so
            // both cases reach the null return.
            date = old == null ? null : oldFormat.parse(old);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            out = formatDate(date, outputPattern);
        }

        return out;
    }

    public static String reformatDate(String old, String outputPattern) {
        return reformatDate(old, "yyyy-MM-dd", outputPattern);
    }

    public static String formatDate(Calendar cal, String outputPattern) {
        return formatDate(cal.getTime(), outputPattern);
    }

    public static String formatDate(Date date, String outputPattern) {
        DateFormat newFormat = new SimpleDateFormat(outputPattern, Locale.US);
        return newFormat.format(date);
    }

    public static String formatDate(Calendar cal) {
        DateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return newFormat.format(cal.getTime());
    }

    public static String formatTodayLong() {
        return formatDate(Calendar.getInstance(), "MMMM dd, yyyy");
    }

    public static String getTodayString() {
        return formatDate(Calendar.getInstance());
    }

    public static String formatDaysFromNow(int days) {
        Calendar cal = Calendar.getInstance();
        // add rolls month and year as needed: days = 3 two days before a month ends lands in the
        // next month, and negative values go back.
        cal.add(Calendar.DATE, days);
        return formatDate(cal);
    }

    public static boolean isInFuture(Calendar cal) {
        Date date1 = cal.getTime();
        Date date2 = Calendar.getInstance().getTime();
        // Compares milliseconds, so a later time today counts as future while an earlier time
        // today does not.
        return date1.getTime() > date2.getTime();
    }

    public static boolean isTodayOrFuture(Calendar cal) {
        // isToday admits earlier times on the current day that isInFuture alone would reject.
        return isToday(cal) ? true : isInFuture(cal);
    }

    public static String getDayOfWeekAbbrev(String dateStr) {
        return getDayOfWeekAbbrev(parseCalendar(dateStr));
    }

    public static String getDayOfWeekAbbrev(Calendar cal) {
        // EE gives the short weekday name in the default locale, upper-cased, such as MON under an
        // English locale.
        return new SimpleDateFormat("EE").format(cal.getTime()).toUpperCase();
    }

    public static boolean isBirthYearInRange(int year) {
        Calendar cal = Calendar.getInstance();
        int currentYear = cal.get(Calendar.YEAR);
        // Both bounds are exclusive: with current year Y, years Y-59 through Y-13 pass, while Y-60
        // and Y-12 fail.
        return (year > currentYear - 60 && year < currentYear - 12);
    }

    /**
     * month is zero-based like Calendar.MONTH, so January is 0.
     */
    public static boolean isSameDay(Calendar cal, int year, int month, int day) {
        int selectedYear = cal.get(Calendar.YEAR);
        int selectedMonth = cal.get(Calendar.MONTH);
        int selectedDay = cal.get(Calendar.DAY_OF_MONTH);
        return (selectedYear == year && selectedMonth == month
                && selectedDay == day);
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return isSameDay(cal1, cal2.get(Calendar.YEAR),
                cal2.get(Calendar.MONTH), cal2.get(Calendar.DAY_OF_MONTH));
    }

    public static boolean isToday(Calendar cal) {
        // Fully qualified because this class also has the name DateUtils; the platform method
        // checks the millis against the current day.
        return android.text.format.DateUtils.isToday(cal.getTimeInMillis());
    }

    public static boolean isInCurrentMonth(Calendar cal) {
        Calendar current = Calendar.getInstance();
        return current.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && current.get(Calendar.MONTH) == cal.get(Calendar.MONTH);
    }

    public static String formatRelativeDay(Calendar cal) {
        String r = null;

        DateTime selected =  new DateTime(cal.getTimeInMillis());
        DateTime now = new DateTime();

        // Counts whole local days from the selected date to today, ignoring time of day, so any
        // time yesterday gives 1.
        int datedays = Days.daysBetween(selected.toLocalDate(), now.toLocalDate()).getDays();

        if (datedays == 0) {
            r = "Today";
        } else if (datedays == 1) {
            r = "Yesterday";
        } else if (datedays < 4) {
            // Values 2 and 3 land here, so a date two days back reads "2 days ago".
            r = datedays + " days ago";
        } else {
            // Four or more days back shows abbreviated month and day, in Locale.US through
            // formatDate.
            r = formatDate(cal, "MMM d");
        }

        return r;
    }

    public static Calendar createCalendarAt(int hourOfDay, int minute) {
        // GregorianCalendar starts at now, so the current date, seconds and milliseconds carry
        // over and only hour and minute are replaced.
        Calendar cal = new GregorianCalendar();
        // Date is the same, only time matters
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
        cal.set(Calendar.MINUTE, minute);
        return cal;
    }
}
