/*
 * Holds API parameter ids, some typed as String and some as int. Callers matching an int id
 * against a JSON key must convert it, as UserProfileImageDelete does with String.valueOf.
 */
package com.dordevan.pregnancy.services.network;

/**
 * API ids of params that can be returned from API
 */

public interface APIConst {

    String MODE = "3";
    String USER_TYPE = "14";
    int CALCULATED_LMP_DATE = 1040;
    int DUE_DATE = 1060;
    int WEEKS = 1030;
    int DAYS = 2009;
    int GENERIC_ELEMENT_ALERT_REMOVE_TYPE = 2;
    String CRITICAL_ALERT_HIDE = "512";
    int CRITICAL_ALERT_DO_NOT_SHOW_TYPE = 1;

    String ENTRY_IMAGE = "506";

    String ENTRY_IMAGE_DELETE = "1067";
    int PRIVATE_USER_PROFILE_IMAGE = 251;

    int TRIMESTER = 2008;
    int SPECIAL_CONDITION = 148;

    int POSTPARTUM = 517;
    int BABY_SIZE = 2057;
    int BABY_HAND = 2059;
    int BABY_FOOT = 2062;
    int PREG_TIMELINE_BABY_WEEKLY = 2063;


    /**
     * Small values repeat across groups; EMPTY_HEADER_ACCOUNT_RESET and
     * GENERIC_ELEMENT_ALERT_REMOVE_TYPE are both 2. Their meaning depends on which field they are
     * compared with.
     */
    int EMPTY_HEADER = 161;
    int EMPTY_HEADER_ACCOUNT_RESET = 2;

    int GOALS_BY_TRIMESTER = 1047;

    int BABY_SIZE_THEME = 198;
    int BABY_HAND_FOOT_SIZE_COLOR = 250;


}
