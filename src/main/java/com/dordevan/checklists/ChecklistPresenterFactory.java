/*
 * Builds a ChecklistPresenter by passing the router, checklist id, REST service and element
 * factory straight to its constructor.
 */
package com.dordevan.checklists;

public abstract class ChecklistPresenterFactory {

    public static ChecklistPresenter create(ChecklistRouter router, int checklistId, ChecklistRestService restService, ChecklistElementFactory elementFactory) {
        return new ChecklistPresenter(router, checklistId, restService, elementFactory);
    }
}
