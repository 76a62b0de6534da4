/*
 * Extends ActorPresenter with calls to show checklist content and to highlight the item at a
 * position.
 */
package com.dordevan.checklists;

import analytics.ActorPresenter;

public interface ChecklistView extends ActorPresenter {

    void showChecklistContent();

    void highlightItem(int position);
}
