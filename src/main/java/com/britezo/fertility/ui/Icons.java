/*
 * Enum of icons. Each constant links a string resource holding the icon's glyph code with a flag
 * for which icon font draws it. get reads the string from Resources on first use and caches it on
 * the constant, so later calls skip the lookup.
 */
package com.britezo.fertility.ui;

import android.content.res.Resources;
import android.text.TextUtils;

import com.britezo.fertility.R;
import com.britezo.ovia.utils.IconCodeProvider;

public enum Icons implements IconCodeProvider {
    BABY_NAMES(R.string.ic_baby_names),
    BABY(R.string.ic_baby),
    CAP(R.string.ic_cap),
    /**
     * Passing false marks CHART and RATE as drawn outside the Ovia font. The one-argument
     * constructor defaults every other constant to true.
     */
    CHART(R.string.ic_chart, false),
    CONTRACTIONS(R.string.ic_contractions),
    CYCLE(R.string.ic_cycle),
    CYCLE_INSIGHT(R.string.ic_cycle_insight),
    DEVICES(R.string.ic_devices),
    DOCTOR_APPOINTMENT(R.string.ic_doctor_appointment),
    GLASSES(R.string.ic_glasses),
    HOSPITAL_BAG(R.string.ic_hospital_bag),
    INTERCOURSE(R.string.ic_intercourse),
    INSIGHT(R.string.ic_insight),
    KEGELS(R.string.ic_kegels),
    KICK(R.string.ic_kick),
    KICKS(R.string.ic_timer_kick),
    MAGIC_BALL(R.string.ic_magic_ball),
    MEDICATIONS(R.string.ic_medications),
    MYQ(R.string.ic_myq),
    NOTE(R.string.ic_note),
    OVULATION_TEST(R.string.ic_ovulation_test),
    PANTS(R.string.ic_pants),
    PERIOD(R.string.ic_period),
    PREGNANCY_TEST(R.string.ic_pregnancy_test),
    RATE(R.string.ic_star, false),
    SCIENCE(R.string.ic_science),
    SPOTTING(R.string.ic_spotting),
    TIP(R.string.ic_tip),
    ULTRASOUND(R.string.ic_ultrasound);

    private final boolean mIsOviaFont;
    private final int mIconResId;
    /**
     * This cache lives on the shared enum constant, not per Resources. After the first read, later
     * calls return that value whatever Resources they pass. It has no synchronization, so
     * concurrent first calls may each do the lookup.
     */
    private String mIconCode;

    Icons(int iconResId) {
        this(iconResId, true);
    }

    Icons(int iconResId, boolean isOviaFont) {
        mIconResId = iconResId;
        mIsOviaFont = isOviaFont;
    }

    @Override
    public String get(Resources resources) {
        // TextUtils.isEmpty treats both null and a zero-length code as not cached. If the resource
        // resolves to nothing, the lookup repeats on every call.
        if (TextUtils.isEmpty(mIconCode)) {
            mIconCode = resources.getString(mIconResId);
        }
        return mIconCode;
    }

    public int getResId() {
        return mIconResId;
    }

    public boolean isOviaFont() {
        return mIsOviaFont;
    }
}
