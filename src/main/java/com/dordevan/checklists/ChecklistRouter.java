/*
 * Extends ListContentView with back and next navigation calls.
 */
package com.dordevan.checklists;

import analytics.ListContentView;

public interface ChecklistRouter extends ListContentView {
    void navigateBack();
    void navigateNext();
}
