package com.dordevan.checklists.di;

import com.dordevan.checklists.ChecklistRestService;

import dl.d_2;
import dl.e_2;

import no.s_2;

public abstract class ChecklistApiProvider implements e_2 {

    /**
     * Builds a new service from the given client on each call.
     */
    public static ChecklistRestService provideChecklistApi(s_2 httpClient) {
        return (ChecklistRestService) d_2.c(ChecklistModule.createChecklistApi(httpClient));
    }
}
