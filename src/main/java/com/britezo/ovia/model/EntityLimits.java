/*
 * Fixed input bounds and defaults for health entries. Sleep and blood-pressure values are plain
 * constants, while basal temperature and weight limits come from two private tables chosen by the
 * Units argument. Each getter maps IMPERIAL to ImperialLimits, and METRIC or any other value to
 * MetricLimits. A null Units throws NullPointerException from the switch. Limits are ints and
 * defaults are doubles, and each ranged default lies inside its min and max.
 */
package com.britezo.ovia.model;

import com.britezo.ovia.model.enums.units.Units;

public class EntityLimits {

    public static final int SLEEP_WENT_TO_BED = 22;

    public static final int SLEEP_WOKE_UP = 6;

    public static final double SLEEP_DEFAULT = 8D;

    /**
     * Systolic range is 80 to 250 with default 120; the diastolic range below is 40 to 150 with
     * default 80.
     */
    public static final int BLOOD_PRESSURE_SYS_MIN = 80;

    public static final int BLOOD_PRESSURE_SYS_MAX = 250;

    public static final int BLOOD_PRESSURE_SYS_DEFAULT = 120;

    public static final int BLOOD_PRESSURE_DIA_MIN = 40;

    public static final int BLOOD_PRESSURE_DIA_MAX = 150;

    public static final int BLOOD_PRESSURE_DIA_DEFAULT = 80;

    public static int getMaxBasalTemp(Units units) {
        switch (units) {
            case IMPERIAL:
                return ImperialLimits.BASAL_TEMP_MAX;
            case METRIC:
            default:
                return MetricLimits.BASAL_TEMP_MAX;
        }
    }

    public static int getMinBasalTemp(Units units) {
        switch (units) {
            case IMPERIAL:
                return ImperialLimits.BASAL_TEMP_MIN;
            case METRIC:
            default:
                return MetricLimits.BASAL_TEMP_MIN;
        }
    }

    public static double getDefaultBasalTemp(Units units) {
        switch (units) {
            case IMPERIAL:
                return ImperialLimits.BASAL_TEMP_DEFAULT;
            case METRIC:
            default:
                return MetricLimits.BASAL_TEMP_DEFAULT;
        }
    }

    public static int getMinWeight(Units units) {
        switch (units) {
            case IMPERIAL:
                return ImperialLimits.WEIGHT_MIN;
            case METRIC:
            default:
                return MetricLimits.WEIGHT_MIN;
        }
    }

    public static int getMaxWeight(Units units) {
        switch (units) {
            case IMPERIAL:
                return ImperialLimits.WEIGHT_MAX;
            case METRIC:
            default:
                return MetricLimits.WEIGHT_MAX;
        }
    }

    public static double getDefaultWeight(Units units) {
        switch (units) {
            case IMPERIAL:
                return ImperialLimits.WEIGHT_DEFAULT;
            case METRIC:
            default:
                return MetricLimits.WEIGHT_DEFAULT;
        }
    }

    /**
     * Interface fields are implicitly public static final, so these act as constants reachable
     * only inside EntityLimits.
     */
    private interface ImperialLimits {

        /**
         * Basal 94 to 104 with default 97.0; weight 7 to 600 with default 140.0.
         */
        int BASAL_TEMP_MAX = 104;

        int BASAL_TEMP_MIN = 94;

        double BASAL_TEMP_DEFAULT = 97.0d;

        int WEIGHT_MIN = 7;

        int WEIGHT_MAX = 600;

        double WEIGHT_DEFAULT = 140.0d;
    }

    /**
     * Metric counterpart: basal 34 to 40 with default 36.0, weight 3 to 280 with default 60.0.
     */
    private interface MetricLimits {
        int BASAL_TEMP_MAX = 40;

        int BASAL_TEMP_MIN = 34;

        double BASAL_TEMP_DEFAULT = 36.0D;

        int WEIGHT_MIN = 3;

        int WEIGHT_MAX = 280;

        double WEIGHT_DEFAULT = 60.0d;
    }
}
