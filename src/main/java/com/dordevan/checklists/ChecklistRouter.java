package com.dordevan.checklists;

import analytics.h_2;

/**
 * Back and next navigation callbacks for the checklist flow.
 */
public interface ChecklistRouter extends h_2 {
    void navigateBack();
    void navigateNext();
}
