/*
 * Holds a fixed catalog of mood entries, each with a code, a label and one of three categories. It
 * wraps raw Data records as Mood objects that copy the label and category from the catalog entry
 * matching their subtype. getMoodList turns the catalog into a list ordered by category.
 */
package com.britezo.fertility.model.trackdata;

import com.britezo.polonium.model.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mood extends Data {
    public static final int ANGRY = 1;
    public static final int ANXIOUS = 2;
    public static final int CONFIDENT = 3;
    public static final int IN_LOVE = 7;
    public static final int CALM = 9;
    public static final int DEPRESSED = 10;
    public static final int FRUSTRATED = 11;
    public static final int HAPPY = 12;
    public static final int IMPATIENT = 14;
    public static final int STRESSED = 16;
    public static final int WEEPY = 17;
    public static final int SAD = 20;
    public static final int CRANKY = 21;
    public static final int BLAH = 22;
    public static final int WORRIED = 23;
    public static final int FRISKY = 27;
    public static final int EXCITED = 26;
    public static final int EMOTIONAL = 30;
    public static final int CHATTY = 31;
    public static final int MOTIVATED = 32;
    public static final int FOCUSED = 33;

    /**
     * Category codes; getMoodList sorts by them in ascending order, so positive moods come first
     * and negative moods last.
     */
    public static final int MOOD_CATEGORY_POSITIVE = 1;
    public static final int MOOD_CATEGORY_NEUTRAL = 2;
    public static final int MOOD_CATEGORY_NEGATIVE = 3;

    /**
     * This is a HashMap, so the catalog's iteration order is not defined; only getMoodList imposes
     * an order.
     */
    private static final Map<Integer, Mood> mMoodMap;

    static {
        mMoodMap = new HashMap<>();
        mMoodMap.put(HAPPY, new Mood(HAPPY, MOOD_CATEGORY_POSITIVE, "happy"));
        mMoodMap.put(CHATTY, new Mood(CHATTY, MOOD_CATEGORY_POSITIVE, "chatty"));
        mMoodMap.put(FOCUSED, new Mood(FOCUSED, MOOD_CATEGORY_POSITIVE, "focused"));
        mMoodMap.put(CALM, new Mood(CALM, MOOD_CATEGORY_POSITIVE, "calm"));
        mMoodMap.put(IN_LOVE, new Mood(IN_LOVE, MOOD_CATEGORY_POSITIVE, "in love"));
        mMoodMap.put(EXCITED, new Mood(EXCITED, MOOD_CATEGORY_POSITIVE, "excited"));
        mMoodMap.put(FRISKY, new Mood(FRISKY, MOOD_CATEGORY_POSITIVE, "frisky"));
        mMoodMap.put(MOTIVATED, new Mood(MOTIVATED, MOOD_CATEGORY_POSITIVE, "motivated"));
        mMoodMap.put(CONFIDENT, new Mood(CONFIDENT, MOOD_CATEGORY_POSITIVE, "confident"));
        mMoodMap.put(BLAH, new Mood(BLAH, MOOD_CATEGORY_NEUTRAL, "blah"));
        mMoodMap.put(ANXIOUS, new Mood(ANXIOUS, MOOD_CATEGORY_NEUTRAL, "anxious"));
        mMoodMap.put(CRANKY, new Mood(CRANKY, MOOD_CATEGORY_NEUTRAL, "cranky"));
        mMoodMap.put(EMOTIONAL, new Mood(EMOTIONAL, MOOD_CATEGORY_NEUTRAL, "emotional"));
        mMoodMap.put(WORRIED, new Mood(WORRIED, MOOD_CATEGORY_NEUTRAL, "worried"));
        mMoodMap.put(FRUSTRATED, new Mood(FRUSTRATED, MOOD_CATEGORY_NEUTRAL, "frustrated"));
        mMoodMap.put(SAD, new Mood(SAD, MOOD_CATEGORY_NEUTRAL, "sad"));
        mMoodMap.put(STRESSED, new Mood(STRESSED, MOOD_CATEGORY_NEUTRAL, "stressed"));
        mMoodMap.put(IMPATIENT, new Mood(IMPATIENT, MOOD_CATEGORY_NEUTRAL, "impatient"));
        mMoodMap.put(ANGRY, new Mood(ANGRY, MOOD_CATEGORY_NEGATIVE, "angry"));
        mMoodMap.put(WEEPY, new Mood(WEEPY, MOOD_CATEGORY_NEGATIVE, "weepy"));
        mMoodMap.put(DEPRESSED, new Mood(DEPRESSED, MOOD_CATEGORY_NEGATIVE, "depressed"));
    }

    private String label;
    private int category;

    public static Map<Integer, Mood> getMoodMap() {
        return Collections.unmodifiableMap(mMoodMap);
    }

    /**
     * Copies every catalog entry into a new list and sorts it by category. Collections.sort is
     * stable, so moods within one category keep the map's iteration order, which HashMap does not
     * fix.
     */
    public static List<Mood> getMoodList() {
        List<Mood> moods = new ArrayList<>();
        Map<Integer, Mood> map = getMoodMap();
        for (Integer integer : map.keySet()) {
            final Mood mood = map.get(integer);
            moods.add(mood);
        }
        Collections.sort(moods, new Comparator<Mood>() {
            @Override
            public int compare(Mood lhs, Mood rhs) {
                // Categories run from 1 to 3, so the subtraction stays small and cannot overflow;
                // HAPPY (1) against ANGRY (3) gives -2, which puts HAPPY first.
                return lhs.getCategory() - rhs.getCategory();
            }
        });
        return moods;
    }

    /**
     * Copies the record's value, type, subtype and datetime, then the label and category of the
     * catalog entry for that subtype; an unknown subtype leaves label null and category 0, which
     * matches none of the category codes.
     */
    private Mood(Data data) {
        value = data.getIntegerValue();
        type = data.getType();
        subtype = data.getSubtype();
        datetime = data.getDatetime();
        Mood mood = getMoodMap().get(data.getSubtype());
        if (mood != null) {
            label = mood.getLabel();
            category = mood.getCategory();
        }
    }

    /**
     * Catalog-only constructor used by the static block; it reads no map, so it works while the
     * catalog is still being filled.
     */
    private Mood(int subtype, int category, String label) {
        super();
        this.subtype = subtype;
        this.label = label;
        this.category = category;
    }

    /**
     * Pre-sizes the result to the input size and adds one new Mood per record, keeping input
     * order.
     */
    public static List<Mood> wrap(List<Data> data) {
        List<Mood> moods = new ArrayList<>(data.size());
        for (Data d : data) {
            Mood activity = new Mood(d);
            moods.add(activity);
        }
        return moods;
    }

    public String getLabel() {
        return label;
    }

    public int getCategory() {
        return category;
    }
}
