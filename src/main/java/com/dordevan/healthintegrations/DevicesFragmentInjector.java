/*
 * Static setters that put the REST service and app config into either devices fragment by
 * assigning its fields directly.
 */
package com.dordevan.healthintegrations;

import com.britezo.ovia.application.AppConfig;
import com.britezo.ovia.network.OviaRestService;

/** Injects annotated dependency fields of the devices screens. */
public abstract class DevicesFragmentInjector {

    /**
     * Overloads are picked by the fragment's static type; each call overwrites whatever the field
     * held.
     */
    public static void injectRestService(DevicesFragment fragment, OviaRestService restService) {
        fragment.restService = restService;
    }

    public static void injectConfig(DevicesFragment fragment, AppConfig config) {
        fragment.config = config;
    }

    public static void injectRestService(DeviceInfoFragment fragment, OviaRestService restService) {
        fragment.restService = restService;
    }

    public static void injectConfig(DeviceInfoFragment fragment, AppConfig config) {
        fragment.config = config;
    }
}
