/*
 * Builds a three-entry unmodifiable map from alternating keys and values; Map.ofEntries throws on
 * any null key or value and on a repeated key.
 */
package com.britezo.fertility.application;

import java.util.AbstractMap;
import java.util.Map;

public abstract class MapUtils {
    public static Map mapOf(Object k1, Object v1, Object k2, Object v2, Object k3, Object v3) {
        return Map.ofEntries(new Map.Entry[]{
                new AbstractMap.SimpleEntry<>(k1, v1),
                new AbstractMap.SimpleEntry<>(k2, v2),
                new AbstractMap.SimpleEntry<>(k3, v3)
        });
    }
}
