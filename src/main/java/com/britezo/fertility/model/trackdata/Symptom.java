/*
 * Defines symptom codes and seven body-area categories. It builds a catalog of symptom entries and
 * a second map of categories whose lists hold those same entries. It also wraps raw Data records
 * as Symptom objects that carry the label and category of the matching catalog entry. Both maps
 * are filled once, in the static block, and the category lists pull their members out of
 * symptomsMap, so that map must be complete before categoriesMap is built. Outside callers read
 * both maps through read-only views; wrap and the Data constructor depend on the symptom catalog.
 */
package com.britezo.fertility.model.trackdata;

import com.britezo.polonium.model.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Symptom extends Data {
    /**
     * The codes are neither in numeric order nor contiguous; a record's subtype must equal one of
     * them exactly for the Data constructor to find its label and category.
     */
    public static final int ACNE = 1;
    public static final int BACKACHES = 2;
    public static final int HEADACHES = 3;
    public static final int BODYACHES = 4;
    public static final int NECKACHES = 5;
    public static final int CONSTIPATION = 6;
    public static final int CRAMPS = 7;
    public static final int TENDER_BREASTS = 8;
    public static final int BLOATING = 12;
    public static final int DIZZINESS = 11;
    public static final int INDIGESTION = 13;
    public static final int INSOMNIA = 14;
    public static final int JOINT_PAIN = 15;
    public static final int NAUSEA = 58;
    public static final int SORE_NIPPLES = 60;
    public static final int NOTHING = 61;
    public static final int RIGHT_PELVIC_PAIN = 100;
    public static final int LEFT_PELVIC_PAIN = 101;
    public static final int FATIGUE = 39;
    public static final int COLD_FLU = 32;
    public static final int FREQUENT_URINATION = 43;
    public static final int CRAVINGS = 34;
    public static final int DIARRHEA = 35;
    public static final int VOMITING = 92;
    public static final int APPETITE_POSITIVE = 94;
    public static final int APPETITE_NEGATIVE = 95;
    public static final int SEX_DRIVE_POSITIVE = 96;
    public static final int SEX_DRIVE_NEGATIVE = 97;
    public static final int GAS = 99;

    public static final int HOT_FLASHES = -1;
    public static final int NUMBNESS = -1;
    public static final int TIGHT_MUSCLES = -1;
    public static final int HAIR_LOSS = -1;
    public static final int FACIAL_HAIR = -1;
    public static final int VAGINAL_DISCHARGE = -1;
    public static final int VAGINAL_ITCHINESS = -1;

    /**
     * Category codes 1 to 7; they key categoriesMap and are stored in each entry's category field,
     * where 0 means the record had no catalog match.
     */
    public static final int CATEGORY_OVERALL = 1;
    public static final int CATEGORY_HEAD_AND_NECK = 2;
    public static final int CATEGORY_CHEST_AND_BACK = 3;
    public static final int CATEGORY_STOMACH = 4;
    public static final int CATEGORY_PELVIC_AREA = 5;
    public static final int CATEGORY_ARMS_AND_LEGS = 6;
    public static final int CATEGORY_SLEEP_AND_LIFESTYLE = 7;


    /**
     * Package-private, so classes in this package can reach the mutable map directly;
     * geSymptomsMap gives every other caller a read-only view.
     */
    static final HashMap<Integer, Symptom> symptomsMap;
    /**
     * Maps each category code to a SymptomCategory whose list shares the Symptom instances stored
     * in symptomsMap.
     */
    private static final HashMap<Integer, SymptomCategory> categoriesMap;

    static {
        // Entries use the three-argument constructor, which reads no map, because both maps are
        // still being filled while this block runs.
        symptomsMap = new HashMap<>();
        //Cat Overall
        symptomsMap.put(NOTHING, new Symptom(NOTHING, CATEGORY_OVERALL, "nothing"));
        symptomsMap.put(BODYACHES, new Symptom(BODYACHES, CATEGORY_OVERALL, "bodyaches"));
        symptomsMap.put(NAUSEA, new Symptom(NAUSEA, CATEGORY_OVERALL, "nausea"));
        symptomsMap.put(FATIGUE, new Symptom(FATIGUE, CATEGORY_OVERALL, "fatigue"));
        symptomsMap.put(COLD_FLU, new Symptom(COLD_FLU, CATEGORY_OVERALL, "cold/flu"));
        symptomsMap.put(HOT_FLASHES, new Symptom(HOT_FLASHES, CATEGORY_OVERALL, "hot flashes"));

        //Cat Head and Neck
        symptomsMap.put(ACNE, new Symptom(ACNE, CATEGORY_HEAD_AND_NECK, "acne"));
        symptomsMap.put(HEADACHES, new Symptom(HEADACHES, CATEGORY_HEAD_AND_NECK, "headaches"));
        symptomsMap.put(NECKACHES, new Symptom(NECKACHES, CATEGORY_HEAD_AND_NECK, "neckaches"));
        symptomsMap.put(DIZZINESS, new Symptom(DIZZINESS, CATEGORY_HEAD_AND_NECK, "dizziness"));
        symptomsMap.put(HAIR_LOSS, new Symptom(HAIR_LOSS, CATEGORY_HEAD_AND_NECK, "hair loss"));
        symptomsMap.put(FACIAL_HAIR, new Symptom(FACIAL_HAIR, CATEGORY_HEAD_AND_NECK, "facial hair"));

        //Cat Chest and Back
        symptomsMap.put(BACKACHES, new Symptom(BACKACHES, CATEGORY_CHEST_AND_BACK, "backaches"));
        symptomsMap.put(TENDER_BREASTS, new Symptom(TENDER_BREASTS, CATEGORY_CHEST_AND_BACK, "tender breasts"));
        symptomsMap.put(SORE_NIPPLES, new Symptom(SORE_NIPPLES, CATEGORY_CHEST_AND_BACK, "sore nipples"));

        //Cat Stomach / Gastrointestinal
        symptomsMap.put(CONSTIPATION, new Symptom(CONSTIPATION, CATEGORY_STOMACH, "constipation"));
        symptomsMap.put(BLOATING, new Symptom(BLOATING, CATEGORY_STOMACH, "bloating"));
        symptomsMap.put(GAS, new Symptom(GAS, CATEGORY_STOMACH, "gas"));
        symptomsMap.put(INDIGESTION, new Symptom(INDIGESTION, CATEGORY_STOMACH, "indigestion"));
        symptomsMap.put(CRAVINGS, new Symptom(CRAVINGS, CATEGORY_STOMACH, "cravings"));
        symptomsMap.put(DIARRHEA, new Symptom(DIARRHEA, CATEGORY_STOMACH, "diarrhea"));
        symptomsMap.put(VOMITING, new Symptom(VOMITING, CATEGORY_STOMACH, "vomiting"));
        symptomsMap.put(APPETITE_POSITIVE, new Symptom(APPETITE_POSITIVE, CATEGORY_STOMACH, "+appetite"));
        symptomsMap.put(APPETITE_NEGATIVE, new Symptom(APPETITE_NEGATIVE, CATEGORY_STOMACH, "-appetite"));

        //Cat Pelvic Area
        symptomsMap.put(CRAMPS, new Symptom(CRAMPS, CATEGORY_PELVIC_AREA, "cramps"));
        symptomsMap.put(RIGHT_PELVIC_PAIN, new Symptom(RIGHT_PELVIC_PAIN, CATEGORY_PELVIC_AREA, "right pelvic pain"));
        symptomsMap.put(LEFT_PELVIC_PAIN, new Symptom(LEFT_PELVIC_PAIN, CATEGORY_PELVIC_AREA, "left pelvic pain"));
        symptomsMap.put(FREQUENT_URINATION, new Symptom(FREQUENT_URINATION, CATEGORY_PELVIC_AREA, "frequent urination"));
        symptomsMap.put(VAGINAL_DISCHARGE, new Symptom(VAGINAL_DISCHARGE, CATEGORY_PELVIC_AREA, "vaginal discharge"));
        symptomsMap.put(VAGINAL_ITCHINESS, new Symptom(VAGINAL_ITCHINESS, CATEGORY_PELVIC_AREA, "vaginal itchiness"));

        //Cat Arms and Legs
        symptomsMap.put(JOINT_PAIN, new Symptom(JOINT_PAIN, CATEGORY_ARMS_AND_LEGS, "joint pain"));
        symptomsMap.put(TIGHT_MUSCLES, new Symptom(TIGHT_MUSCLES, CATEGORY_ARMS_AND_LEGS, "tight muscles"));
        symptomsMap.put(NUMBNESS, new Symptom(NUMBNESS, CATEGORY_ARMS_AND_LEGS, "numbness"));

        //Cat Sleep and Lifestyle
        symptomsMap.put(INSOMNIA, new Symptom(INSOMNIA, CATEGORY_SLEEP_AND_LIFESTYLE, "insomnia"));
        symptomsMap.put(SEX_DRIVE_POSITIVE, new Symptom(SEX_DRIVE_POSITIVE, CATEGORY_SLEEP_AND_LIFESTYLE, "+sex drive"));
        symptomsMap.put(SEX_DRIVE_NEGATIVE, new Symptom(SEX_DRIVE_NEGATIVE, CATEGORY_SLEEP_AND_LIFESTYLE, "-sex drive"));

        // Built only after symptomsMap is filled: each get below returns the entry already stored
        // under that code, and a code missing from symptomsMap would add null to the list.
        categoriesMap = new HashMap<>();
        categoriesMap.put(CATEGORY_OVERALL,
                new SymptomCategory(CATEGORY_OVERALL, "Overall", new ArrayList<Symptom>() {{
                    add(symptomsMap.get(NOTHING));
                    add(symptomsMap.get(BODYACHES));
                    add(symptomsMap.get(NAUSEA));
                    add(symptomsMap.get(FATIGUE));
                    add(symptomsMap.get(COLD_FLU));
                    add(symptomsMap.get(HOT_FLASHES));
                }}));

        categoriesMap.put(CATEGORY_HEAD_AND_NECK,
                new SymptomCategory(CATEGORY_HEAD_AND_NECK, "Head and Neck", new ArrayList<Symptom>() {{
                    add(symptomsMap.get(ACNE));
                    add(symptomsMap.get(HEADACHES));
                    add(symptomsMap.get(NECKACHES));
                    add(symptomsMap.get(DIZZINESS));
                    add(symptomsMap.get(HAIR_LOSS));
                    add(symptomsMap.get(FACIAL_HAIR));
                }}));

        categoriesMap.put(CATEGORY_CHEST_AND_BACK,
                new SymptomCategory(CATEGORY_CHEST_AND_BACK, "Chest and Back", new ArrayList<Symptom>() {{
                    add(symptomsMap.get(BACKACHES));
                    add(symptomsMap.get(TENDER_BREASTS));
                    add(symptomsMap.get(SORE_NIPPLES));
                }}));

        categoriesMap.put(CATEGORY_STOMACH,
                new SymptomCategory(CATEGORY_STOMACH, "Stomach / Gastrointestinal", new ArrayList<Symptom>() {{
                    add(symptomsMap.get(CONSTIPATION));
                    add(symptomsMap.get(BLOATING));
                    add(symptomsMap.get(GAS));
                    add(symptomsMap.get(INDIGESTION));
                    add(symptomsMap.get(CRAVINGS));
                    add(symptomsMap.get(DIARRHEA));
                    add(symptomsMap.get(VOMITING));
                    add(symptomsMap.get(APPETITE_POSITIVE));
                    add(symptomsMap.get(APPETITE_NEGATIVE));
                }}));

        categoriesMap.put(CATEGORY_PELVIC_AREA,
                new SymptomCategory(CATEGORY_PELVIC_AREA, "Pelvic Area", new ArrayList<Symptom>() {{
                    add(symptomsMap.get(CRAMPS));
                    add(symptomsMap.get(RIGHT_PELVIC_PAIN));
                    add(symptomsMap.get(LEFT_PELVIC_PAIN));
                    add(symptomsMap.get(FREQUENT_URINATION));
                    add(symptomsMap.get(VAGINAL_DISCHARGE));
                    add(symptomsMap.get(VAGINAL_ITCHINESS));
                }}));

        categoriesMap.put(CATEGORY_ARMS_AND_LEGS,
                new SymptomCategory(CATEGORY_ARMS_AND_LEGS, "Arms and Legs", new ArrayList<Symptom>() {{
                    add(symptomsMap.get(JOINT_PAIN));
                    add(symptomsMap.get(TIGHT_MUSCLES));
                    add(symptomsMap.get(NUMBNESS));
                }}));

        categoriesMap.put(CATEGORY_SLEEP_AND_LIFESTYLE,
                new SymptomCategory(CATEGORY_SLEEP_AND_LIFESTYLE, "Sleep and Lifestyle", new ArrayList<Symptom>() {{
                    add(symptomsMap.get(INSOMNIA));
                    add(symptomsMap.get(SEX_DRIVE_POSITIVE));
                    add(symptomsMap.get(SEX_DRIVE_NEGATIVE));
                }}));
    }

    private String label;
    private int category;

    /**
     * Returns a read-only view of the symptom catalog; the Symptom objects in it are the same
     * shared instances the category lists hold.
     */
    public static Map<Integer, Symptom> geSymptomsMap() {
        return Collections.unmodifiableMap(symptomsMap);
    }

    /**
     * The map view is read-only, but getSymptoms on each category returns the list itself, which
     * this view does not protect.
     */
    public static Map<Integer, SymptomCategory> getCategoriesMap() {
        return Collections.unmodifiableMap(categoriesMap);
    }

    /**
     * Copies value, type, subtype and datetime from the record, then the label and category of the
     * catalog entry with that subtype. Subtype 58, for example, gives "nausea" in CATEGORY_OVERALL
     * (1); an unknown subtype leaves label null and category 0.
     */
    private Symptom(Data data) {
        value = data.getIntegerValue();
        type = data.getType();
        subtype = data.getSubtype();
        datetime = data.getDatetime();
        Symptom s = geSymptomsMap().get(data.getSubtype());
        if (s != null) {
            label = s.getLabel();
            category = s.getCategory();
        }
    }

    /**
     * Catalog-only constructor; value, type and datetime keep whatever defaults Data gives them.
     */
    private Symptom(int subtype, int category, String label) {
        this.subtype = subtype;
        this.label = label;
        this.category = category;
    }

    /**
     * Returns a new list, pre-sized to the input, with one Symptom per record in input order; each
     * element is a fresh object, never a catalog entry.
     */
    public static List<Symptom> wrap(List<Data> data) {
        List<Symptom> symptoms = new ArrayList<>(data.size());
        for (Data d : data) {
            Symptom symptom = new Symptom(d);
            symptoms.add(symptom);
        }
        return symptoms;
    }

    /**
     * Null when the wrapped record's subtype is not in the catalog.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Returns a category code for catalog-backed objects, or 0 when the record's subtype had no
     * entry.
     */
    public int getCategory() {
        return category;
    }
}
