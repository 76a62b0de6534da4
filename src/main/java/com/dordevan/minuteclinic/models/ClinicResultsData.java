/*
 * Result of a clinic search: a list of clinics that callers fill through the returned mutable
 * list, plus an optional error message set separately.
 */
package com.dordevan.minuteclinic.models;

import com.britezo.ovia.data.utils.DisplayMessage;

import java.util.ArrayList;
import java.util.List;

public final class ClinicResultsData {
    private final List<ClinicData> clinics = new ArrayList<>();
    private DisplayMessage error;

    public final List<ClinicData> getClinics() {
        return this.clinics;
    }

    public final DisplayMessage getError() {
        return this.error;
    }

    public final void setError(DisplayMessage error) {
        this.error = error;
    }
}
