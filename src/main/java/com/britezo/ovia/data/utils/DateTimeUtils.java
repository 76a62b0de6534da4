/*
 * Static helpers that turn dates and times into display text and back. Relative labels measure day
 * gaps with DateCalculations against the current clock and pick Android string or plural
 * resources. All java.text formatting and parsing funnels into formatDateWith and parseDateWith,
 * which lock each DateFormat while using it. That lock lets shared instances such as DATE_FORMAT
 * be called from several threads. Most fixed patterns use Locale.US, so stored strings look the
 * same on every device.
 */
package com.britezo.ovia.data.utils;

import text.DateExtensions;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.FormatStyle;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import resources.Strings;
import resources.Plurals;

public abstract class DateTimeUtils {

    /**
     * Shared and mutable, so use it only through formatDateWith or parseDateWith, which
     * synchronize on it.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static final long ONE_WEEK_MILLIS = TimeUnit.DAYS.toMillis(7);

    public static final long TWO_HOURS_MILLIS = TimeUnit.HOURS.toMillis(2);

    /**
     * Counted in seconds, not milliseconds: 600.
     */
    public static final long TEN_MINUTES_SECONDS = TimeUnit.MINUTES.toSeconds(10);

    /**
     * Returns empty text when rawDate does not parse as yyyy-MM-dd HH:mm:ss; otherwise picks a
     * label by its day gap to now.
     */
    public static String formatRelativeDate(Context context, String rawDate) {
        LocalDateTime dateTime;
        try {
            dateTime = DateExtensions.parseLocalDateTime(rawDate, "yyyy-MM-dd HH:mm:ss");
        } catch (DateTimeParseException e) {
            return "";
        }

        LocalDateTime today = LocalDateTime.now();

        int daysDifference = DateCalculations.daysBetweenDateTimes(dateTime, today);

        // A same-day value shows only the clock time, with no leading hour zero on 12-hour clocks.
        if (daysDifference == 0) {
            return formatTime(context, dateTime, true);
        } else if (daysDifference == 1) {
            return context.getString(Strings.yesterday);
        }

        // Other gaps use the locale's medium date style. In the current year, the year digits and
        // every comma are stripped, so a month, day, comma, year form keeps only month and day.
        FormatStyle style = FormatStyle.MEDIUM;
        String date = dateTime.format(DateTimeFormatter.ofLocalizedDate(style));
        if (dateTime.getYear() == today.getYear()) {
            date = date.replace(String.valueOf(dateTime.getYear()), "").replace(",", "").trim();
        }
        return date;
    }

    /**
     * pattern must take four arguments in the order number, word, number, word, because the week,
     * month and year branches all pass that shape.
     */
    public static String formatDuration(Resources resources, LocalDate start, LocalDate end, String pattern, boolean fromLowerCase) {
        if (start == null || start.isAfter(end)) {
            return "";
        }

        String result;

        // Buckets by total days: up to 28 shows days, and 29 to 84 shows weeks and days (40 days
        // gives 5 weeks, 5 days). Beyond that it shows months and weeks under a year, then years
        // and months.
        int daysBetween = DateCalculations.daysBetween(start, end);
        Period rangePeriod = Period.between(start, end);
        // Only the Period's leftover days count here, so 3 months 17 days becomes 3 months, 2
        // weeks.
        int weeks = rangePeriod.getDays() / 7;
        if (daysBetween <= 0) {
            result = resources.getQuantityString(Plurals.DAYS_SHORT, 0, 0);
        } else if (daysBetween <= 28) {
            result = resources.getQuantityString(Plurals.DAYS_SHORT, daysBetween, daysBetween);
        } else if (daysBetween <= 84) {
            result = formatWeeksAndDays(daysBetween, pattern, resources);
        } else if (rangePeriod.getYears() < 1) {
            // These plural lookups pass no format arguments, so the resource supplies just the
            // word and pattern places the numbers.
            String monthsString = resources.getQuantityString(Plurals.MONTHS, rangePeriod.getMonths());
            String weeksString = resources.getQuantityString(Plurals.WEEKS, weeks);
            result = String.format(pattern, rangePeriod.getMonths(), monthsString, weeks, weeksString);
        } else {
            int years = rangePeriod.getYears();
            Period yearsPeriod = Period.ofYears(years);
            // Months beyond whole years: 1 year 4 months gives 16 minus 12, so 4.
            int months = (int) (rangePeriod.toTotalMonths() - yearsPeriod.toTotalMonths());
            String yearsString = resources.getQuantityString(Plurals.YEARS, years);
            String monthsString = resources.getQuantityString(Plurals.MONTHS, months);
            result = String.format(pattern, years, yearsString, months, monthsString);
        }
        return fromLowerCase ? result.toLowerCase() : result;
    }

    public static String formatDateTime(Calendar time) {
        return formatCalendar(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns 0 for a null date or when conversion throws IllegalArgumentException, so 0 also
     * means the gap could not be worked out.
     */
    public static int daysBetween(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            return 0;
        }
        try {
            LocalDateTime startDateTime = DateExtensions.dateToLocalDateTime(startDate);
            LocalDateTime endDateTime = DateExtensions.dateToLocalDateTime(endDate);
            return DateCalculations.daysBetweenDateTimes(startDateTime, endDateTime);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Splits a day count into whole weeks and leftover days: 17 gives 2 weeks, 3 days, while a
     * negative count gives empty text.
     */
    public static String formatWeeksAndDays(int allDays, String pattern, Resources resources) {
        if (allDays < 0) {
            return "";
        }
        int weeks = allDays / 7;
        int days = allDays - (7 * weeks);
        String weeksString = resources.getQuantityString(Plurals.WEEKS, weeks);
        String daysString = resources.getQuantityString(Plurals.DAYS, days);
        return String.format(pattern, weeks, weeksString, days, daysString);
    }

    public static String formatWeeksAndDaysBetween(LocalDateTime startDate, LocalDateTime endDate, String pattern, Resources resources) {
        int days = DateCalculations.daysBetweenDateTimes(startDate, endDate);
        return formatWeeksAndDays(days, pattern, resources);
    }

    public static String today() {
        return formatDate(Calendar.getInstance());
    }

    public static String formatDate(Calendar calendar) {
        return formatDateWith(calendar.getTime(), DATE_FORMAT);
    }

    public static String formatCalendar(Calendar calendar, String format) {
        return formatDate(calendar.getTime(), format);
    }

    public static String formatCalendarWith(Calendar calendar, DateFormat format) {
        return formatDateWith(calendar.getTime(), format);
    }

    /**
     * Formats with US symbols whatever the device locale.
     */
    public static String formatDate(Date date, String format) {
        return formatDateLocalized(date, format, Locale.US);
    }

    /**
     * Builds a new SimpleDateFormat per call, so the lock in formatDateWith only guards this one
     * use.
     */
    public static String formatDateLocalized(Date date, String format, Locale locale) {
        return formatDateWith(date, new SimpleDateFormat(format, locale));
    }

    public static String formatDateWith(Date date, DateFormat format) {
        // SimpleDateFormat keeps internal state while working, so users sharing one instance must
        // not run at once; locking the instance serializes them.
        synchronized (format) {
            return format.format(date);
        }
    }

    /**
     * isAm true drops the leading hour zero (9:05 AM rather than 09:05 AM); a 24-hour device
     * setting overrides both and gives 09:05.
     */
    public static String formatTime(Context context, LocalDateTime time, boolean isAm) {
        String pattern = isAm ? "h:mm a" : "hh:mm a";
        return time.format(DateTimeFormatter.ofPattern(android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : pattern));
    }

    public static String formatLocalTime(Context context, LocalTime time, boolean isAm) {
        String pattern = isAm ? "h:mm a" : "hh:mm a";
        return time.format(DateTimeFormatter.ofPattern(android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : pattern));
    }

    /**
     * A gap of 0 days gives the today string and 1 gives yesterday. Any other gap below 4 gives a
     * counted plural, and larger gaps give a month abbreviation and day number.
     */
    public static String formatRelativeDay(Resources resources, LocalDateTime time) {
        int days = DateCalculations.daysBetweenDateTimes(time, LocalDateTime.now());
        if (days == 0) {
            return resources.getString(Strings.today);
        } else if (days == 1) {
            return resources.getString(Strings.yesterday);
        } else if (days < 4) {
            return resources.getQuantityString(Plurals.RELATIVE_DAYS, days, days);
        }
        return time.format(DateTimeFormatter.ofPattern("MMM d"));
    }

    public static boolean isToday(Calendar calendar) {
        return DateUtils.isToday(calendar.getTimeInMillis());
    }

    /**
     * True when both fall on the same calendar day, whatever their time of day.
     */
    public static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when both stand for the same moment, time of day included.
     */
    public static boolean isSameDate(Calendar first, Calendar second) {
        return first.getTimeInMillis() == second.getTimeInMillis();
    }

    public static Calendar parseCalendar(String date) {
        return parseCalendarWith(date, DATE_FORMAT);
    }

    /**
     * The returned Calendar uses the default zone and locale; unparseable input yields null
     * instead.
     */
    public static Calendar parseCalendarWith(String date, DateFormat format) {
        Date parsed = parseDateWith(date, format);
        if (parsed == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return calendar;
    }

    public static Date parseDate(String date, String format) {
        return parseDateWith(date, new SimpleDateFormat(format, Locale.US));
    }

    /**
     * Null or empty input returns null quietly. Unparseable text logs a Timber warning and also
     * returns null, so callers must check for null.
     */
    public static Date parseDateWith(String date, DateFormat format) {
        if (date == null || date.length() == 0) {
            return null;
        }
        try {
            synchronized (format) {
                return format.parse(date);
            }
        } catch (ParseException e) {
            Timber.w(e);
        }
        return null;
    }
}
