/*
 * Holds input limits and defaults for measurements: fixed blood pressure and sleep constants, plus
 * basal temperature and weight bounds that depend on the unit system. Each getter switches on a
 * Units value and reads ImperialLimits for IMPRERIAL and MetricLimits for METRIC or any other
 * constant. For example, getMaxWeight returns 600 for IMPRERIAL and 280 for METRIC.
 */
package com.britezo.polonium.model;

import com.britezo.polonium.model.enums.Units;

public class EntityLimits {

    /**
     * In each pressure group the default lies within MIN and MAX: 120 within 80 to 250, and 80
     * within 40 to 150.
     */
    public static final int BLOOD_PRESSURE_SYS_MIN = 80;
    public static final int BLOOD_PRESSURE_SYS_MAX = 250;
    public static final int BLOOD_PRESSURE_SYS_DEFAULT = 120;

    public static final int BLOOD_PRESSURE_DIA_MIN = 40;
    public static final int BLOOD_PRESSURE_DIA_MAX = 150;
    public static final int BLOOD_PRESSURE_DIA_DEFAULT = 80;

    public static final int SLEEP_WENT_TO_BED = 22;
    public static final int SLEEP_WOKE_UP = 6;
    public static final int SLEEP_DEFAULT = 8;

    // S Basal temp
    public static int getMaxBasalTemp(Units temperatureUnits) {
        int result;
        // The default branch shares METRIC's case, so any Units value other than IMPRERIAL gets
        // the metric bound, for example 40 rather than 104.
        switch (temperatureUnits) {
            case IMPRERIAL:
                result = ImperialLimits.BASAL_TEMP_MAX;
                break;
            case METRIC:
            default:
                result = MetricLimits.BASAL_TEMP_MAX;
                break;
        }
        return result;
    }

    public static int getMinBasalTemp(Units temperatureUnits) {
        int result;
        switch (temperatureUnits) {
            case IMPRERIAL:
                result = ImperialLimits.BASAL_TEMP_MIN;
                break;
            case METRIC:
            default:
                result = MetricLimits.BASAL_TEMP_MIN;
                break;
        }
        return result;
    }

    public static int getDefaultBasalTemp(Units temperatureUnits) {
        int result;
        switch (temperatureUnits) {
            case IMPRERIAL:
                result = ImperialLimits.BASAL_TEMP_DEFAULT;
                break;
            case METRIC:
            default:
                result = MetricLimits.BASAL_TEMP_DEFAULT;
                break;
        }
        return result;
    }

    // E Basal temp

    // S Weight
    public static int getMaxWeight(Units weightUnits) {
        int result;
        // Weight follows the same rule: IMPRERIAL gives 7 to 600 with default 140, and everything
        // else gives 3 to 280 with default 60.
        switch (weightUnits) {
            case IMPRERIAL:
                result = ImperialLimits.WEIGHT_MAX;
                break;
            case METRIC:
            default:
                result = MetricLimits.WEIGHT_MAX;
                break;
        }
        return result;
    }

    public static int getMinWeight(Units weightUnits) {
        int result;
        switch (weightUnits) {
            case IMPRERIAL:
                result = ImperialLimits.WEIGHT_MIN;
                break;
            case METRIC:
            default:
                result = MetricLimits.WEIGHT_MIN;
                break;
        }
        return result;
    }

    public static int getDefaultWeight(Units weightUnits) {
        int result;
        switch (weightUnits) {
            case IMPRERIAL:
                result = ImperialLimits.WEIGHT_DEFAULT;
                break;
            case METRIC:
            default:
                result = MetricLimits.WEIGHT_DEFAULT;
                break;
        }
        return result;
    }
    // E Weight

    interface MetricLimits {
        /**
         * Interface constants are implicitly public static final. These interfaces have package
         * access, so code outside this package reads the values only through the getters above.
         */
        int WEIGHT_MAX = 280;
        int WEIGHT_MIN = 3;
        int WEIGHT_DEFAULT = 60;

        int BASAL_TEMP_MAX = 40;
        int BASAL_TEMP_MIN = 34;
        int BASAL_TEMP_DEFAULT = 36;
    }

    interface ImperialLimits {
        /**
         * Each imperial default lies within its range: 140 within 7 to 600, and 97 within 94 to
         * 104.
         */
        int WEIGHT_MAX = 600;
        int WEIGHT_MIN = 7;
        int WEIGHT_DEFAULT = 140;

        int BASAL_TEMP_MAX = 104;
        int BASAL_TEMP_MIN = 94;
        int BASAL_TEMP_DEFAULT = 97;
    }
}
