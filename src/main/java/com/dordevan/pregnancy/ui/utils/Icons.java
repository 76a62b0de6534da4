/*
 * Enum of icons, each tied to a string resource that holds its icon code and to a flag that
 * isOviaFont reports. get looks up the code in the given Resources on its first call and caches it
 * in the constant, so later calls skip the lookup. getResId exposes the resource id itself, for
 * callers that resolve the string on their own.
 */
package com.dordevan.pregnancy.ui.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import com.britezo.ovia.utils.IconCodeProvider;

import iconfont.R;

public enum Icons implements IconCodeProvider {
    BABY(R.string.font_baby_feet),
    BABY_NAMES(R.string.font_thought_bubble),
    BABY_NAME_IDEAS(R.string.font_lightbulb),
    /**
     * Passes false for the font flag; constants built with one argument get true.
     */
    BAG_PREGNANT_ADVICE(R.string.font_suitcase,false),
    BELLY(R.string.font_belly_icon),
    BELLY_RUB(R.string.font_belly_heart),
    CANT_SEE_FEET(R.string.font_cant_see_my_feet),
    CAP(R.string.font_cap),
    CONTRACTIONS(R.string.font_sns_alarm),
    CRAVINGS(R.string.font_cupcake),
    DEVICES(R.string.font_devices),
    DOCTOR_APPOINTMENT(R.string.font_hearbeat),
    DUE_DATE(R.string.font_calendar, false),
    DREAM_JOURNAL(R.string.font_journal),
    GIFT(R.string.font_gift_box),
    GLASSES(R.string.font_sunglasses),
    GOAL(R.string.font_target_arrow),
    HOSPITAL_BAG(R.string.font_hospital_bag),
    KICK(R.string.font_baby_foot),
    KICKS(R.string.font_kicks),
    MAGIC_BALL(R.string.font_magic_ball),
    MATERNITY_CLOTHES(R.string.font_maternity_dress),
    MEDICATIONS(R.string.font_pills),
    MILESTONE(R.string.font_dates),
    MOTHER_BABY(R.string.font_mama_baby),
    NOTE(R.string.font_note),
    NOTES_TO_BABY(R.string.font_pencil_baby),
    NOTES_TO_SELF(R.string.font_pencil),
    MYQ(R.string.font_belly),
    NURSERY(R.string.font_btt_room),
    PHOTO(R.string.font_camera),
    PREGNANCY_BRAIN(R.string.font_pregnancy_test),
    QUESTIONS_FOR_DOCTOR(R.string.font_qm_doctor),
    STAR(R.string.font_star, false),
    REGISTRY_CHECKLIST(R.string.font_gift_list, false),
    SEX(R.string.font_doctor),
    TELLING(R.string.font_you_rock),
    THINGS_TO_BUY(R.string.font_shopping_list),
    THINGS_TO_DO(R.string.font_todo_list),
    TRENDS(R.string.font_trends, false),
    ULTRASOUND(R.string.font_ultrasound),
    KEGELS(R.string.font_kegels);

    private final int mIconResId;
    private final boolean mIsOviaFont;
    /**
     * Enum constants are singletons, so this cache is shared by every caller; the first Resources
     * passed to get decides the value later calls see.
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
        // isEmpty treats null and the empty string alike, so a resource that resolves to an empty
        // string is looked up again on each call.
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
