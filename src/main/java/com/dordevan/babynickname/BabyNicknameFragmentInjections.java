/*
 * Static setters that store an AppPreferences and an OviaRestService into a BabyNicknameFragment's
 * config and restService fields; each only assigns, with no null check.
 */
package com.dordevan.babynickname;

import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.network.OviaRestService;

public abstract class BabyNicknameFragmentInjections {
    public static void injectConfig(BabyNicknameFragment fragment, AppPreferences appPreferences) {
        fragment.config = appPreferences;
    }

    public static void injectRestService(BabyNicknameFragment fragment, OviaRestService service) {
        fragment.restService = service;
    }
}
