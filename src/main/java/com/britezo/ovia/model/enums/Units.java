/*
 * Defines the imperial, metric and undefined unit systems and their integer codes. For each system
 * it chooses the string resource ids for unit labels and postfixes, and it turns a stored code
 * back into a constant. Each lookup method has a single IMPERIAL case, and every other constant
 * falls to the default branch.
 */
package com.britezo.ovia.model.enums;

import android.content.Context;

import resources.StringResources;

public enum Units implements ConfigEnum {
    IMPERIAL(1),
    METRIC(2),
    UNDEFINED(-1);

    /**
     * Integer code returned by getValue; parse reverses this mapping for METRIC and IMPERIAL only.
     */
    private final int value;

    Units(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel(Context context) {
        return UnitLabels.getLabel(this, context);
    }

    @Override
    public int getStringResId() {
        // UNDEFINED falls to the default branch, so it gets the metric resource; the postfix,
        // temperature, height and volume lookups below follow the same rule.
        switch (this) {
            case IMPERIAL:
                return StringResources.unitsImperial;
            default:
                return StringResources.unitsMetric;
        }
    }

    /**
     * Only 2 maps to METRIC; every other code maps to IMPERIAL. For example, parse(-1) returns
     * IMPERIAL, so parse never yields UNDEFINED.
     */
    public static Units parse(int value) {
        switch (value) {
            case 2:
                return METRIC;
            default:
                return IMPERIAL;
        }
    }

    public int getWeightFractionPostfixResId() {
        switch(this) {
            case IMPERIAL:
                return StringResources.weightFractionPostfixImperial;
            default:
                return StringResources.weightFractionPostfixMetric;
        }
    }

    public int getWeightIntegerPostfixResId() {
        switch(this) {
            case IMPERIAL:
                return StringResources.weightIntegerPostfixImperial;
            default:
                return StringResources.weightIntegerPostfixMetric;
        }
    }

    public int getTemperatureResId() {
        switch(this) {
            case IMPERIAL:
                return StringResources.temperatureImperial;
            default:
                return StringResources.temperatureMetric;
        }
    }

    public int getHeightFractionalPostfixResId() {
        switch(this) {
            case IMPERIAL:
                return StringResources.heightFractionalPostfixImperial;
            default:
                return StringResources.heightFractionalPostfixMetric;
        }
    }

    public int getHeightIntegerPostfixResId() {
        switch(this) {
            case IMPERIAL:
                return StringResources.heightIntegerPostfixImperial;
            default:
                return StringResources.heightIntegerPostfixMetric;
        }
    }

    public int getVolumeResId() {
        switch(this) {
            case IMPERIAL:
                return StringResources.volumeImperial;
            default:
                return StringResources.volumeMetric;
        }
    }
}
