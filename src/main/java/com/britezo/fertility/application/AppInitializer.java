/*
 * Declares one callback that is given the FertilityApplication to configure.
 */
package com.britezo.fertility.application;

public interface AppInitializer {
    void configure(FertilityApplication application);
}
