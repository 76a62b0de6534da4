/*
 * Exposes five string resource ids, each field named exactly as its R.string entry, from an
 * abstract holder class that has no instance members.
 */
package com.dordevan.profile;

/**
 * Strings of the my-baby profile screen, by name.
 */
public abstract class StringRes {
    public static final int baby_nickname = R.string.baby_nickname;
    public static final int baby_sex = R.string.baby_sex;
    public static final int btn_text_save = R.string.btn_text_save;
    public static final int btn_title_my_baby = R.string.btn_title_my_baby;
    public static final int btp_i_im_pregnant_with = R.string.btp_i_im_pregnant_with;
}
