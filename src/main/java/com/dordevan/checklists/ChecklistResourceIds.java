/*
 * Holds three resource ids as raw integer constants, with no lookup through R.
 */
package com.dordevan.checklists;

public abstract class ChecklistResourceIds {

    public static final int RES_ID_FIRST = 2131099726;
    public static final int RES_ID_SECOND = 2131100385;
    public static final int RES_ID_THIRD = 2131100506;

}
