/*
 * Static setters that write injected values straight into NewWelcomeActivity fields. Setter and
 * field names differ: setContentFactory writes getHealthPlanFormIntent and setFooterContent writes
 * getMainActivityIntent, so go by the field each setter assigns.
 */
package com.dordevan.welcome.ui;

import com.britezo.ovia.application.OviaConfigurationFlows;
import com.britezo.ovia.application.AppPreferences;

import kotlin.jvm.functions.Function2;

public abstract class NewWelcomeActivityFieldSetters {
    public static void setConfig(NewWelcomeActivity instance, AppPreferences appSettings) {
        instance.config = appSettings;
    }
    public static void setConfigFlows(NewWelcomeActivity instance, OviaConfigurationFlows configurationFlows) {
        instance.configFlows = configurationFlows;
    }
    public static void setContentFactory(NewWelcomeActivity instance, Function2 contentFactory) {
        instance.getHealthPlanFormIntent = contentFactory;
    }
    public static void setFooterContent(NewWelcomeActivity instance, Function2 footerContent) {
        instance.getMainActivityIntent = footerContent;
    }
}
