/*
 * Holds one id, named as a string id, as a raw integer constant.
 */
package com.dordevan.checklists;

public abstract class ChecklistStringIds {

    public static final int STRING_ID_FIRST = 2131689477;

}
