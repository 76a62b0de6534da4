/*
 * Holds three layout resource ids: two as raw integer constants and one read from R.
 */
package com.dordevan.checklists;

public abstract class ChecklistLayoutIds {

    public static final int LAYOUT_ID_FIRST = 2131558557;
    public static final int LAYOUT_ID_SECOND = 2131558676;
    public static final int checkboxItem = R.layout.checklist_checkbox_item;
}
