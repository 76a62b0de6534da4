/*
 * Declares the storage operations for cached food, symptom and recent lookup entries. Eight of the
 * ten methods take a Kotlin Continuation and return Object, the form of suspending calls, while
 * insertAll and deleteAll are plain calls on raw lists.
 */
package com.dordevan.lookuptools.data.caching;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface LookupCacheDao {

    Object loadFoods(Continuation continuation);

    Object loadSymptoms(Continuation continuation);

    Object loadRecentLookups(Continuation continuation);

    void insertAll(List items);

    void deleteAll(List items);

    Object clearFoods(Continuation continuation);

    Object clearSymptoms(Continuation continuation);

    Object upsertAll(List items, Continuation continuation);

    Object countEntries(Continuation continuation);

    Object clearAllLookups(Continuation continuation);
}
