/*
 * Holds the catalogue of timeline message items, each built from a string resource, an icon and a
 * visibility flag, and all reached through one singleton. Every method constructs a new
 * TimelineMessageItem, so two calls never return the same object. Icons come from either the app's
 * Icons or the shared OviaIcons.
 */
package app.interstitial;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.Icons;
import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import com.britezo.ovia.utils.OviaIcons;

public final class TimelineItems {
    /**
     * The single shared instance. The constructor is private, so the providers reach these
     * factories only through INSTANCE.
     */
    public static final TimelineItems INSTANCE = new TimelineItems();

    private TimelineItems() {
    }

    public final TimelineMessageItem basalTemperature() {
        // The last constructor argument is the starting visibility flag. Items below pass true
        // unless noted otherwise.
        return new TimelineMessageItem(R.string.basal_temperature, OviaIcons.TEMPERATURE, true);
    }

    public final TimelineMessageItem cSectionRecovery() {
        return new TimelineMessageItem(R.string.c_section_recovery, OviaIcons.DELIVERY_C_SECTION, true);
    }

    public final TimelineMessageItem cSectionRecoveryDuplicate() {
        // Builds exactly the same label, icon and visibility as cSectionRecovery, so the two items
        // match in content but are distinct objects.
        return new TimelineMessageItem(R.string.c_section_recovery, OviaIcons.DELIVERY_C_SECTION, true);
    }

    public final TimelineMessageItem cervicalFluid() {
        // Cervical fluid and cervical position share the pants icon and differ only in their
        // string.
        return new TimelineMessageItem(R.string.cervical_fluid, Icons.PANTS, true);
    }

    public final TimelineMessageItem cervicalPosition() {
        return new TimelineMessageItem(R.string.cervical_position, Icons.PANTS, true);
    }

    public final TimelineMessageItem customMedication() {
        return new TimelineMessageItem(R.string.custom_medication, Icons.MEDICATIONS, true);
    }

    public final TimelineMessageItem intercourse() {
        return new TimelineMessageItem(R.string.intercourse, Icons.INTERCOURSE, true);
    }

    public final TimelineMessageItem medications() {
        return new TimelineMessageItem(R.string.medications, Icons.MEDICATIONS, true);
    }

    public final TimelineMessageItem notes() {
        return new TimelineMessageItem(R.string.notes, Icons.NOTE, true);
    }

    /**
     * This, period and pregnancyTest start hidden (visible false); the other items are visible.
     */
    public final TimelineMessageItem ovulationTest() {
        return new TimelineMessageItem(R.string.ovulation_test, Icons.OVULATION_TEST, false);
    }

    public final TimelineMessageItem period() {
        // Like ovulationTest, this passes false, so the period item is created hidden.
        return new TimelineMessageItem(R.string.period, Icons.PERIOD, false);
    }

    public final TimelineMessageItem postDeliveryCramps() {
        // Uses the low contraction icon from OviaIcons, not one from the app's Icons.
        return new TimelineMessageItem(R.string.post_delivery_cramps, OviaIcons.CONTRACTION_LOW, true);
    }

    public final TimelineMessageItem pregnancyTest() {
        return new TimelineMessageItem(R.string.pregnancy_test, Icons.PREGNANCY_TEST, false);
    }

    public final TimelineMessageItem spotting() {
        return new TimelineMessageItem(R.string.spotting, Icons.SPOTTING, true);
    }

    public final TimelineMessageItem activity() {
        return new TimelineMessageItem(R.string.activity, OviaIcons.ACTIVITY, true);
    }

    public final TimelineMessageItem article() {
        // Passes -1 where every other item passes an R.string id. Keep that in mind before
        // resolving this item's label as a resource.
        return new TimelineMessageItem(-1, OviaIcons.ARTICLE, true);
    }

    public final TimelineMessageItem cycle() {
        return new TimelineMessageItem(R.string.cycle, Icons.CYCLE, true);
    }

    public final TimelineMessageItem cycleScience() {
        return new TimelineMessageItem(R.string.cycle_science, Icons.SCIENCE, true);
    }

    public final TimelineMessageItem fertilityScoreUpdate() {
        // The icon argument is null, which makes this the only item with no icon.
        return new TimelineMessageItem(R.string.fertility_score_update, null, true);
    }

    public final TimelineMessageItem insight() {
        // Reuses the cycle string as its label, so insight and cycle items show the same text and
        // are told apart only by icon.
        return new TimelineMessageItem(R.string.cycle, Icons.INSIGHT, true);
    }

    public final TimelineMessageItem sexualActivity() {
        return new TimelineMessageItem(R.string.sexual_activity, OviaIcons.SEXUAL_ACTIVITY, true);
    }

    public final TimelineMessageItem ttcTips() {
        return new TimelineMessageItem(R.string.ttc_tips, Icons.TIP, true);
    }

    public final TimelineMessageItem vaginalBleedingDischarge() {
        return new TimelineMessageItem(R.string.vaginal_bleeding_discharge, OviaIcons.BLOOD_MED, true);
    }

    public final TimelineMessageItem vaginalDeliveryRecovery() {
        return new TimelineMessageItem(R.string.vaginal_delivery_recovery, OviaIcons.DELIVERY_VAGINAL, true);
    }

    public final TimelineMessageItem vaginalDeliveryRecoveryDuplicate() {
        // Same content as vaginalDeliveryRecovery, built as a separate object on each call.
        return new TimelineMessageItem(R.string.vaginal_delivery_recovery, OviaIcons.DELIVERY_VAGINAL, true);
    }
}
