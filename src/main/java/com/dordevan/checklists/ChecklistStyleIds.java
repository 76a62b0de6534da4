/*
 * Holds one id, named as a style id, as a raw integer constant.
 */
package com.dordevan.checklists;

public abstract class ChecklistStyleIds {

    public static final int STYLE_ID_FIRST = 2132019531;
}
