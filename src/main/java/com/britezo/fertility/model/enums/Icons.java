/*
 * Maps each icon constant to a short code string, which toString returns in place of the constant
 * name.
 */
package com.britezo.fertility.model.enums;

public enum Icons {
    DROP("B"),
    DROP_EMPTY("Q"),
    NOTHING("R"),
    HEART("H"),
    HEART_EMPTY("S"),
    BRAIN("I"),
    MEDICAL("J"),
    SAURON("u611"),
    EMPTY("");

    private String mCode;

    Icons(String code) {
        mCode = code;
    }

    @Override
    public String toString() {
        return mCode;
    }
}
