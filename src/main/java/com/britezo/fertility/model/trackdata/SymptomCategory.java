/*
 * Pairs a category code and label with the list of symptoms passed in; getSymptoms returns that
 * same list, so any change to it shows through.
 */
package com.britezo.fertility.model.trackdata;

import java.util.List;

public class SymptomCategory {
    private int id;
    private List<Symptom> symptoms;
    private String label;

    public SymptomCategory(int id, String label, List<Symptom> symptoms) {
        this.id = id;
        this.symptoms = symptoms;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public List<Symptom> getSymptoms() {
        return symptoms;
    }

    public String getLabel() {
        return label;
    }
}
