/*
 * Declares how the personalization consent activity receives its injected dependencies.
 */
package com.britezo.ovia.ui.activity.compliance.labcorpondemand;

public interface LabcorpOnDemandPersonalizationConsentActivityInjector {
    void inject(LabcorpOnDemandPersonalizationConsentActivity activity);
}
