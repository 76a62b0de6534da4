/*
 * Enumerates spotting kinds, each carrying an integer code from 1 to 3 that getValue returns and
 * parse maps back to a constant.
 */
package com.britezo.fertility.model.enums;

public enum SpottingType {
    PINK(1),
    BROWN(2),
    UNSPECIFIED(3);
    private int mValue;

    SpottingType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Any value other than 1 or 2, such as 0 or 7, falls through to UNSPECIFIED.
     */
    public SpottingType parse(int value) {
        SpottingType type;
        switch (value) {
            case 1:
                type = PINK;
                break;
            case 2:
                type = BROWN;
                break;
            default:
                type = UNSPECIFIED;
                break;
        }
        return type;
    }
}
