/*
 * Lists the email subscription kinds, each an int type paired with a label string resource.
 * getAllItems builds the list once into a static field and returns that same list on every later
 * call. The list is in display order, with health alerts first and none last.
 */
package com.britezo.polonium.model;

import com.britezo.polonium.R;

import java.util.ArrayList;
import java.util.List;

public class EmailFrequencyType {

    public static final int EMAIL_SUBSCRIPTION_NONE = 1;
    public static final int EMAIL_SUBSCRIPTION_DAILY = 2;
    public static final int EMAIL_SUBSCRIPTION_WEEKLY = 3;
    public static final int EMAIL_SUBSCRIPTION_HEALTH_ALERTS = 5;
    public static final int EMAIL_SUBSCRIPTION_LESSONS = 6;
    public static final int EMAIL_SUBSCRIPTION_PARTNER_RECOMMENDATIONS = 7;
    public static final int EMAIL_SUBSCRIPTION_PERSONALIZED_FEEDBACK = 8;
    public static final int EMAIL_SUBSCRIPTION_PRODUCT_UPDATES = 9;

    /**
     * Shared by all callers, so changes made to the returned list persist for the rest of the
     * process.
     */
    private static List<EmailFrequencyType> sItems;

    private int type;
    /**
     * Being transient, this field is skipped by Java serialization and by Gson's default settings,
     * so only type is written.
     */
    private transient int labelResId;

    private EmailFrequencyType(int type, int labelResId) {
        this.type = type;
        this.labelResId = labelResId;
    }

    public static List<EmailFrequencyType> getAllItems() {
        if (sItems == null) {
            sItems = new ArrayList<>();
            // The literal types match the constants above; for example, 5 is
            // EMAIL_SUBSCRIPTION_HEALTH_ALERTS.
            sItems.add(new EmailFrequencyType(5, R.string.email_settings_health_alerts));
            sItems.add(new EmailFrequencyType(2, R.string.email_settings_daily));
            sItems.add(new EmailFrequencyType(3, R.string.email_settings_weekly_summaries));
            sItems.add(new EmailFrequencyType(6, R.string.email_settings_lessons));
            sItems.add(new EmailFrequencyType(7, R.string.email_settings_recommendations));
            sItems.add(new EmailFrequencyType(8, R.string.email_settings_personalized_feedback));
            sItems.add(new EmailFrequencyType(9, R.string.email_settings_product_updates));
            sItems.add(new EmailFrequencyType(1, R.string.email_settings_none));
        }
        return sItems;
    }

    public int getType() {
        return type;
    }

    public int getLabelResId() {
        return labelResId;
    }
}
