package com.dordevan.lookuptools.data.caching;

import java.util.List;

import yl.c_2;

/**
 * Methods that take a continuation return Object; insertAll and deleteAll take none and return
 * nothing.
 */
public interface LookupCacheDao {

    Object loadFoods(c_2 continuation);

    Object loadSymptoms(c_2 continuation);

    Object loadRecentLookups(c_2 continuation);

    void insertAll(List items);

    void deleteAll(List items);

    Object clearFoods(c_2 continuation);

    Object clearSymptoms(c_2 continuation);

    Object upsertAll(List items, c_2 continuation);

    Object countEntries(c_2 continuation);

    Object clearAllLookups(c_2 continuation);
}
