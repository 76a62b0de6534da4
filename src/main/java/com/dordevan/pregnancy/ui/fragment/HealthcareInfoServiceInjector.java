/*
 * Writes the service directly into the fragment's restService field; the static method needs no
 * instance of this class.
 */
package com.dordevan.pregnancy.ui.fragment;

import com.britezo.ovia.network.OviaRestService;

public abstract class HealthcareInfoServiceInjector {
    public static void injectRestService(HealthcareInfoFragment fragment,
            OviaRestService service) {
        fragment.restService = service;
    }
}
