package com.dordevan.babynickname

import com.britezo.fertility.R

/**
 * Strings of the baby nickname screen and its confirmation dialogs.
 */
object BabyNicknameStrings {
    val TITLE = R.string.baby_nickname_title
    val BABY_NAME_ERROR = R.string.invalid_baby_nicknamev2
    val PARTNER_EMAIL_ERROR = R.string.invalid_email_error
    val ERROR_SUMMARY_TITLE = R.string.error_summary_title
    val ERROR_SUMMARY_MESSAGE = R.string.error_summary_message
    val ADDED_TITLE = R.string.partner_added_title
    val ADDED_MESSAGE = R.string.partner_added_message
    val CONFIRMED_TITLE = R.string.partner_confirmed_title
    val CONFIRMED_MESSAGE = R.string.partner_confirmed_message
    val CHANGED_TITLE = R.string.partner_changed_title
    val CHANGED_MESSAGE = R.string.partner_changed_message
    val REMOVED_TITLE = R.string.partner_removed_title
    val REMOVED_MESSAGE = R.string.partner_removed_message
    val POSITIVE = R.string.ok
    val NEGATIVE = R.string.cancel
}

/**
 * The colour of the required-field mark.
 */
object BabyNicknameColors {
    val REQUIRED_MARK = BabyNicknameColorId.ID
}

/**
 * The screen's options menu.
 */
object BabyNicknameMenus {
    val BABY_NICKNAME = BabyNicknameMenuId.ID
}

/**
 * Items of the screen's options menu.
 */
object BabyNicknameMenuIds {
    val SUBMIT = R.id.baby_nickname_submit
}
