package com.dordevan.checklists;

import analytics.g_2;

/**
 * Screen contract: show checklist content and highlight the item at a position.
 */
public interface ChecklistView extends g_2 {

    void showChecklistContent();

    void highlightItem(int position);
}
