/*
 * Setting for the measurement system, imperial or metric, mapping each to a stored integer code
 * and to label string resources for temperature, weight and height. Every resource switch and
 * parse fall back to imperial, so an unrecognised code still yields a usable value.
 */
package com.britezo.polonium.model.enums;

import com.britezo.polonium.R;

public enum Units implements ConfigEnum {

    IMPRERIAL(1),
    METRIC(2);

    /**
     * Code stored for the setting: 1 for IMPRERIAL, 2 for METRIC; parse turns it back into the
     * constant.
     */
    private int value;

    private Units(int index) {
        value = index;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public int getStringResId() {
        int resId;
        switch (this) {
            case METRIC:
                resId = R.string.metric;
                break;
            case IMPRERIAL:
            default:
                resId = R.string.imperial;
        }
        return resId;
    }

    public int getTemperatureResId() {
        int resId;
        switch (this) {
            case METRIC:
                resId = R.string.c;
                break;
            case IMPRERIAL:
            default:
                resId = R.string.f;
        }
        return resId;
    }

    /**
     * Weight is shown as a whole part plus a fractional part; this gives the resource for the
     * larger unit, and the next method the one for the smaller unit.
     */
    public int getWeightIntegerPostfixResId() {
        int resId;
        switch (this) {
            case METRIC:
                resId = R.string.kg;
                break;
            case IMPRERIAL:
            default:
                resId = R.string.lbs;
        }
        return resId;
    }

    public int getWeightFractionPostfixResId() {
        int resId;
        switch (this) {
            case METRIC:
                resId = R.string.grams;
                break;
            case IMPRERIAL:
            default:
                resId = R.string.oz;
        }
        return resId;
    }

    public int getHeightIntegerPostfixResId() {
        int resId;
        switch (this) {
            case METRIC:
                resId = R.string.meter;
                break;
            case IMPRERIAL:
            default:
                resId = R.string.feet;
        }
        return resId;
    }

    public int getHeightFractionalPostfixResId() {
        int resId;
        switch (this) {
            case METRIC:
                resId = R.string.cm;
                break;
            case IMPRERIAL:
            default:
                resId = R.string.inches;
        }
        return resId;
    }

    /**
     * Any code other than 2, including 0 or negative values, returns IMPRERIAL; for example
     * parse(3) gives IMPRERIAL and parse(2) gives METRIC.
     */
    public static Units parse(int value) {
        Units units;
        switch (value) {
            case 2:
                units = METRIC;
                break;
            case 1:
            default:
                units = IMPRERIAL;
        }
        return units;

    }
}
