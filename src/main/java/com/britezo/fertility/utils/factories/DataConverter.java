/*
 * Maps a numeric tracking type to one of the DataFactories summarizers, built once in the
 * constructor over the given Data list, and forwards summarize to it. Types with no match leave
 * the factory null, and summarize then returns an empty string.
 */
package com.britezo.fertility.utils.factories;

import com.britezo.polonium.model.Data;

import java.util.List;

public class DataConverter {
    private AbstractDataFactory factory;
    private int type;
    private List<Data> data;

    public DataConverter(int type, List<Data> data) {
        this.type = type;
        this.data = data;

        // Runs after type and data are assigned, because the chosen factory is built from both.
        createFactory();
    }

    // Picks the factory for the numeric tracking type; unknown types leave it null.
    private void createFactory() {
        // Example: types 14 and 29 both get a TestsDataFactory, while type 13 matches no branch
        // and leaves factory null.
        if (type == 10) {
            factory = new DataFactories.PeriodDataFactory(data);
        } else if (type == 12) {
            factory = new DataFactories.IntercourseDataFactory(data);
        } else if (type == 11) {
            factory = new DataFactories.CervicalDataFactory(data);
        } else if (type == 15) {
            factory = new DataFactories.BasalTempetatureDataFactory(data);
        } else if (type == 29 || type == 14) {
            factory = new DataFactories.TestsDataFactory(data);
        } else if (type == 68) {
            factory = new DataFactories.BloodPressureDataFactory(data);
        } else if (type == 67) {
            factory = new DataFactories.SleepDataFactory(data);
        } else if (type == 19) {
            factory = new DataFactories.WeightDataFactory(data);
        } else if (type == 66) {
            factory = new DataFactories.NutritionDataFactory(data);
        } else if (type == 17) {
            factory = new DataFactories.MoodDataFactory(data);
        } else if (type == 18) {
            factory = new DataFactories.SymptomsDataFactory(data);
        } else if (type == 96) {
            factory = new DataFactories.ActivityDataFactory(data);
        } else if (type == 20) {
            factory = new DataFactories.MedicationDataFactory(data);
        } else if (type == 21) {
            factory = new DataFactories.NotesDataFactory(data);
        }
    }

    public String summarize() {
        // The null check covers types that createFactory does not map.
        return factory == null ? "" : factory.summarize();
    }
}
