/*
 * Maps integer codes to birth-control enums and returns null for any code not listed.
 */
package com.dordevan.calendar.fertility.data.repository;

import com.dordevan.calendar.fertility.data.model.BirthControlEvent;
import com.dordevan.calendar.fertility.data.model.BirthControlType;

public abstract class BirthControlMapper {
    /**
     * 50 and 60 give IUD_START, 90 gives SHOT_START, and every other code gives null.
     */
    public static final BirthControlEvent toBirthControlEvent(int i) {
        if (i == 50 || i == 60) {
            return BirthControlEvent.IUD_START;
        }
        if (i != 90) {
            return null;
        }
        return BirthControlEvent.SHOT_START;
    }

    /**
     * Results: 11, 12, 21 and 22 give PILL_TAKEN; 14, 15 and 25 give PILL_MISSED; 13 and 23 give
     * PILL_LATE; 26 and 50 give PLACEBO_TAKEN; anything else gives null. Code 50 also maps in
     * toBirthControlEvent.
     */
    public static final BirthControlType toBirthControlType(int i) {
        if (i == 11 || i == 12) {
            return BirthControlType.PILL_TAKEN;
        }
        if (i == 14 || i == 15 || i == 25) {
            return BirthControlType.PILL_MISSED;
        }
        if (i == 21 || i == 22) {
            return BirthControlType.PILL_TAKEN;
        }
        if (i != 13 && i != 23) {
            if (i != 26) {
                if (i != 50) {
                    return null;
                }
            }
            return BirthControlType.PLACEBO_TAKEN;
        }
        return BirthControlType.PILL_LATE;
    }
}
