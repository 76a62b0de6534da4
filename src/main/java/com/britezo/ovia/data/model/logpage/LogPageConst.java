/*
 * Shared constants for the log page, held as implicitly static final interface fields: numeric
 * block type ids, section ids, JSON keys, input type codes, exclusivity and icon placement
 * strings, blood pressure units and limits, request codes, and an action plus argument key. The
 * empty nested annotations only name these groups and constrain no values.
 */
package com.britezo.ovia.data.model.logpage;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LogPageConst {

    /**
     * Block type ids are not contiguous: 11 is skipped, and the later blocks jump to 50 through 59
     * with gaps at 51, 52 and 55.
     */
    int LOG_BLOCK_PRIMARY_LABEL = 1;
    int LOG_BLOCK_SECONDARY_LABEL = 2;
    int LOG_BLOCK_SEARCH = 3;
    int LOG_BLOCK_SUMMARY = 4;
    int LOG_BLOCK_BUTTON_SET = 5;
    int LOG_BLOCK_INPUT_FIELD_SET = 6;
    int LOG_BLOCK_TEXT_AREA = 7;
    int LOG_BLOCK_IMAGE = 8;
    int LOG_BLOCK_TIME_PERIOD = 9;
    int LOG_BLOCK_METER = 10;
    int LOG_BLOCK_LABELED_INPUT_FIELD_SET = 12;
    int LOG_BLOCK_PERIOD = 50;
    int LOG_BLOCK_BOTTLE_FEEDING = 53;
    int LOG_BLOCK_BREASTFEEDING = 54;
    int LOG_BLOCK_BLOOD_PRESSURE_V2 = 56;
    int LOG_BLOCK_CHILD_WEIGHT = 57;
    int LOG_BLOCK_SEGMENTED_CONTROL = 58;
    int LOG_BLOCK_SAVE_BUTTON = 59;

    /**
     * The only negative block id here; LOG_BLOCK_SECTION_LABEL and LOG_BLOCK_MAX_VALUE share the
     * value 255, and LOG_BLOCK_TIMED is one above that.
     */
    int LOG_BLOCK_SUMMARY_LABEL = -4;
    int LOG_BLOCK_SECTION_LABEL = 255;
    int LOG_BLOCK_MAX_VALUE = 255;
    int LOG_BLOCK_TIMED = 256;

    int LOG_SECTION_MOODS = 12;
    int LOG_SECTION_SYMPTOMS = 13;
    int LOG_SECTION_BLOOD_PRESSURE = 21;
    int LOG_SECTION_SLEEP = 22;
    int LOG_SECTION_WEIGHT = 23;
    int LOG_SECTION_NUTRITION = 24;
    int LOG_SECTION_ACTIVITY = 26;
    int LOG_SECTION_MEDICATION = 27;

    String KEY_SECTION_ID = "section_id";
    String KEY_BLOCK_ID = "block_id";
    String KEY_DATA_PID = "data_pid";
    String KEY_DATA_PID2 = "data_pid2";
    String KEY_DATA_VALUE = "data_value";
    String KEY_ROWS = "rows";
    String KEY_BLOCK_TYPE = "block_type";
    String KEY_BLOCK_TYPE_CONSTANT = "block_type_constant";
    String KEY_DATETIME = "datetime";
    String KEY_VALIDATION = "validation";
    String KEY_CONDITIONAL_DISPLAY = "conditional_display";

    String KEY_SYSTOLIC = "systolic";
    String KEY_DIASTOLIC = "diastolic";

    String KEY_TIMED = "timed";

    /**
     * SOURCE retention keeps these marker annotations out of runtime; with no members they only
     * label the constant groups that follow them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Exclusivity {
    }

    String EXCLUSIVE_SELECTION_DEFAULT = "default";
    String EXCLUSIVE_SELECTION_BLOCK = "block";
    String EXCLUSIVE_SELECTION_SECTION = "section";

    @Retention(RetentionPolicy.SOURCE)
    @interface IconPlacement {
    }

    String ICON_PLACEMENT_LEFT = "left";
    String ICON_PLACEMENT_TOP = "top";

    @Retention(RetentionPolicy.SOURCE)
    @interface InputType {
    }

    /**
     * Input type codes are not in declaration order: TIME is 3, HOURS_AND_MINUTES 4, KEYBOARD 5,
     * and -1 marks undefined.
     */
    int LOG_INPUT_UNDEFINED = -1;
    int LOG_INPUT_TYPE_SEARCH = 1;
    int LOG_INPUT_TYPE_NUMPAD = 2;
    int LOG_INPUT_TYPE_KEYBOARD = 5;
    int LOG_INPUT_TYPE_HOURS_AND_MINUTES = 4;
    int LOG_INPUT_TYPE_TIME = 3;

    @Retention(RetentionPolicy.SOURCE)
    @interface BlockType {
    }

    String BLOOD_PRESSURE_UNITS = "mmHg";

    int MIN_SYSTOLIC_VALUE = 80;
    int MIN_DIASTOLIC_VALUE = 40;

    int MAX_SYSTOLIC_VALUE = 250;
    int MAX_DIASTOLIC_VALUE = 150;

    /**
     * 24 hours times 60 minutes.
     */
    int MINUTES_IN_DAY = 1440;

    int REQUEST_CODE_SEARCH_LOG_DATA = 1;
    int REQUEST_CODE_CUSTOMIZE = 2;
    int REQUEST_CODE_FULL_SCREEN_TEXT_INPUT = 3;

    String ACTION_DLP_DATA_CHANGED = "action_dlp_data_changed";

    String ARG_CHANGES_DATE_MILLIS = "arg_changes_date_millis";
}
