/*
 * Copies four view ids from the package's R class into constants, so callers can reach them
 * through this class.
 */
package com.dordevan.checklists;

public abstract class ChecklistViewIds {

    public static final int VIEW_ID_FIRST = R.id.btn_back;
    public static final int VIEW_ID_SECOND = R.id.ci_items;
    public static final int VIEW_ID_THIRD = R.id.iv_broadcast_header_top;
    public static final int checkbox = R.id.checkbox;
}
