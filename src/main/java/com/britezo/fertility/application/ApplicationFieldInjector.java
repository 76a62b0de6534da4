/*
 * Static setters that write already-built services straight into a FertilityApplication's fields,
 * so injection code outside the class can fill them. Each method stores its argument as given,
 * with no null check and no other work.
 */
package com.britezo.fertility.application;

import com.britezo.fertility.services.network.FertilityRestService;
import com.britezo.ovia.network.AdLoaderRestService;

import java.util.List;

public abstract class ApplicationFieldInjector {
    public static void injectAdLoaderRestService(
            FertilityApplication instance, AdLoaderRestService adLoaderRestService) {
        instance.adLoaderRestService = adLoaderRestService;
    }

    public static void injectFertilityRestService(
            FertilityApplication instance, FertilityRestService fertilityRestService) {
        instance.fertilityRestService = fertilityRestService;
    }

    /**
     * The list is a raw List, so elements are not type-checked when assigned.
     */
    public static void injectHealthIntegrations(
            FertilityApplication instance, List healthIntegrations) {
        instance.healthIntegrations = healthIntegrations;
    }
}
