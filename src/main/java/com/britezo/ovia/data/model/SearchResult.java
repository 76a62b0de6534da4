/*
 * Search result contract: id, name, and a custom flag defaulting false.
 */
package com.britezo.ovia.data.model;

public interface SearchResult {
    int getId();

    String getName();

    default boolean isCustomResult() {
        return false;
    }
}
