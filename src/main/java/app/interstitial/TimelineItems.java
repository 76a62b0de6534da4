package app.interstitial;

import com.britezo.fertility.R;
import com.britezo.fertility.ui.Icons;
import com.britezo.ovia.timeline.ui.TimelineMessageItem;
import com.britezo.ovia.utils.OviaIcons;

/**
 * Single shared instance. Every method builds a new item per call, so no two calls return the same
 * object.
 */
public final class TimelineItems {
    public static final TimelineItems INSTANCE = new TimelineItems();

    private TimelineItems() {
    }

    public final TimelineMessageItem basalTemperature() {
        return new TimelineMessageItem(R.string.basal_temperature, OviaIcons.TEMPERATURE, false, 4, null);
    }

    public final TimelineMessageItem cSectionRecovery() {
        return new TimelineMessageItem(R.string.c_section_recovery, OviaIcons.DELIVERY_C_SECTION, false, 4, null);
    }

    /**
     * Same title and icon as cSectionRecovery; callers cannot tell the two apart by content.
     */
    public final TimelineMessageItem cSectionRecoveryDuplicate() {
        return new TimelineMessageItem(R.string.c_section_recovery, OviaIcons.DELIVERY_C_SECTION, false, 4, null);
    }

    public final TimelineMessageItem cervicalFluid() {
        return new TimelineMessageItem(R.string.cervical_fluid, Icons.PANTS, false, 4, null);
    }

    public final TimelineMessageItem cervicalPosition() {
        return new TimelineMessageItem(R.string.cervical_position, Icons.PANTS, false, 4, null);
    }

    public final TimelineMessageItem customMedication() {
        return new TimelineMessageItem(R.string.custom_medication, Icons.MEDICATIONS, false, 4, null);
    }

    public final TimelineMessageItem intercourse() {
        return new TimelineMessageItem(R.string.intercourse, Icons.INTERCOURSE, false, 4, null);
    }

    public final TimelineMessageItem medications() {
        return new TimelineMessageItem(R.string.medications, Icons.MEDICATIONS, false, 4, null);
    }

    public final TimelineMessageItem notes() {
        return new TimelineMessageItem(R.string.notes, Icons.NOTE, false, 4, null);
    }

    /**
     * This, period and pregnancyTest use the three-argument constructor, without the trailing 4
     * and null the other items pass.
     */
    public final TimelineMessageItem ovulationTest() {
        return new TimelineMessageItem(R.string.ovulation_test, Icons.OVULATION_TEST, false);
    }

    public final TimelineMessageItem period() {
        return new TimelineMessageItem(R.string.period, Icons.PERIOD, false);
    }

    public final TimelineMessageItem postDeliveryCramps() {
        return new TimelineMessageItem(R.string.post_delivery_cramps, OviaIcons.CONTRACTION_LOW, false, 4, null);
    }

    public final TimelineMessageItem pregnancyTest() {
        return new TimelineMessageItem(R.string.pregnancy_test, Icons.PREGNANCY_TEST, false);
    }

    public final TimelineMessageItem spotting() {
        return new TimelineMessageItem(R.string.spotting, Icons.SPOTTING, false, 4, null);
    }

    public final TimelineMessageItem activity() {
        return new TimelineMessageItem(R.string.activity, OviaIcons.ACTIVITY, false, 4, null);
    }

    /**
     * Title id is -1, not an R.string resource, so this item carries no title resource.
     */
    public final TimelineMessageItem article() {
        return new TimelineMessageItem(-1, OviaIcons.ARTICLE, false, 4, null);
    }

    public final TimelineMessageItem cycle() {
        return new TimelineMessageItem(R.string.cycle, Icons.CYCLE, false, 4, null);
    }

    public final TimelineMessageItem cycleScience() {
        return new TimelineMessageItem(R.string.cycle_science, Icons.SCIENCE, false, 4, null);
    }

    /**
     * Icon is null, the only item here built without one.
     */
    public final TimelineMessageItem fertilityScoreUpdate() {
        return new TimelineMessageItem(R.string.fertility_score_update, null, false, 4, null);
    }

    /**
     * Reuses R.string.cycle, the same title as cycle(), but with a different icon.
     */
    public final TimelineMessageItem insight() {
        return new TimelineMessageItem(R.string.cycle, Icons.INSIGHT, false, 4, null);
    }

    public final TimelineMessageItem sexualActivity() {
        return new TimelineMessageItem(R.string.sexual_activity, OviaIcons.SEXUAL_ACTIVITY, false, 4, null);
    }

    public final TimelineMessageItem ttcTips() {
        return new TimelineMessageItem(R.string.ttc_tips, Icons.TIP, false, 4, null);
    }

    public final TimelineMessageItem vaginalBleedingDischarge() {
        return new TimelineMessageItem(R.string.vaginal_bleeding_discharge, OviaIcons.BLOOD_MED, false, 4, null);
    }

    public final TimelineMessageItem vaginalDeliveryRecovery() {
        return new TimelineMessageItem(R.string.vaginal_delivery_recovery, OviaIcons.DELIVERY_VAGINAL, false, 4, null);
    }

    /**
     * Arguments are identical to vaginalDeliveryRecovery(); changing one does not change the
     * other.
     */
    public final TimelineMessageItem vaginalDeliveryRecoveryDuplicate() {
        return new TimelineMessageItem(R.string.vaginal_delivery_recovery, OviaIcons.DELIVERY_VAGINAL, false, 4, null);
    }
}
