/*
 * Keeps a catalog of eight nutrition entries keyed by code, each with a label and an icon value.
 * It wraps raw Data records as Nutrition objects that copy the label and icon from the entry
 * matching their subtype.
 */
package com.britezo.fertility.model.trackdata;

import com.britezo.polonium.model.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Nutrition extends Data {
    public static final int NUTRITION_PROTEIN = 1;
    public static final int NUTRITION_GRAINS = 4;
    public static final int NUTRITION_WATER = 5;
    public static final int NUTRITION_DAIRY = 6;
    public static final int NUTRITION_SWEETS = 7;
    public static final int NUTRITION_FRUITS_AND_VEGGIES = 8;
    public static final int NUTRITION_CAFFEINE = 9;
    public static final int NUTRITION_ALCOHOL = 10;

    /**
     * Codes 2 and 3 have no entry, so records with those subtypes are wrapped without a label.
     */
    private static final Map<Integer, Nutrition> mNutritionMap;

    static {
        mNutritionMap = new HashMap<>();
        // Every catalog entry is given icon 0.
        mNutritionMap.put(NUTRITION_PROTEIN, new Nutrition(NUTRITION_PROTEIN, 0, "Protein"));
        mNutritionMap.put(NUTRITION_GRAINS, new Nutrition(NUTRITION_GRAINS, 0, "Grains"));
        mNutritionMap.put(NUTRITION_WATER, new Nutrition(NUTRITION_WATER, 0, "Water"));
        mNutritionMap.put(NUTRITION_DAIRY, new Nutrition(NUTRITION_DAIRY, 0, "Dairy"));
        mNutritionMap.put(NUTRITION_SWEETS, new Nutrition(NUTRITION_SWEETS, 0, "Sweets"));
        mNutritionMap.put(NUTRITION_FRUITS_AND_VEGGIES, new Nutrition(NUTRITION_FRUITS_AND_VEGGIES, 0, "Fruits & Veggies"));
        mNutritionMap.put(NUTRITION_CAFFEINE, new Nutrition(NUTRITION_CAFFEINE, 0, "Caffeine"));
        mNutritionMap.put(NUTRITION_ALCOHOL, new Nutrition(NUTRITION_ALCOHOL, 0, "Alcohol"));
    }

    private int icon;
    private String label;

    private Nutrition(Data data) {
        value = data.getIntegerValue();
        type = data.getType();
        subtype = data.getSubtype();
        datetime = data.getDatetime();
        // Looks up by the subtype field assigned just above, which holds the record's subtype;
        // with no matching entry, label stays null and icon stays 0.
        Nutrition activity = getNutritionMap().get(subtype);
        if (activity != null) {
            label = activity.getLabel();
            icon = activity.getIcon();
        }
    }

    /**
     * Used only by the static block to build catalog entries; it does not read the map.
     */
    private Nutrition(int subtype, int icon, String label) {
        this.subtype = subtype;
        this.icon = icon;
        this.label = label;
    }

    public static Map<Integer, Nutrition> getNutritionMap() {
        return Collections.unmodifiableMap(mNutritionMap);
    }

    /**
     * Builds a new list, sized to the input, with one Nutrition per record in input order.
     */
    public static List<Nutrition> wrap(List<Data> data) {
        List<Nutrition> nutritions = new ArrayList<>(data.size());
        for (Data d : data) {
            Nutrition nutrition = new Nutrition(d);
            nutritions.add(nutrition);
        }
        return nutritions;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }
}
