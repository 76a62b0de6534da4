package com.britezo.polonium.model;

import com.britezo.polonium.application.DataRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyqCategory {

    private int mId;
    private String mName;

    private List<MyQuestion> mItems;

    public MyqCategory(int id, String name) {
        this(id, name, new ArrayList<MyQuestion>());
    }

    public MyqCategory(int id, String name, List<MyQuestion> items) {
        mId = id;
        mName = name;
        // The list is stored as passed, not copied. getMyQuestions sorts it in place, so the
        // caller's list is reordered too.
        mItems = items;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public void addQuestion(MyQuestion question) {
        mItems.add(question);
    }

    /**
     * Get the question list sorted by answered state
     */
    public List<MyQuestion> getMyQuestions() {
        // Sorts in place and returns the same list instance, not a copy.
        Collections.sort(mItems, new DataRepository.MyqIsAnsweredComparator());
        return mItems;
    }

    /**
     * Get a copy of the sorted question list with the question at position moved to the front
     */
    public List<MyQuestion> getMyQuestions(int position) {
        List<MyQuestion> list = new ArrayList<>(getMyQuestions());
        // Position indexes the sorted order. Position 0 or below keeps the order; position >= size
        // throws IndexOutOfBoundsException.
        if (position > 0) {
            MyQuestion item = list.remove(position);
            list.add(0, item);
        }

        return list;
    }

}
