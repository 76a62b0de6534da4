package com.britezo.ovia.utils

import android.content.res.Resources

/**
 * Icons of the app's icon set that the shared menus and timeline items name. Each gives the key
 * of its icon, by which the icon manager (app.icons.IconFont) looks up the drawable.
 */
enum class OviaIcons(private val key: String) : IconCodeProvider {
    ACTIVITY("activity_walk"),
    APP_INFO("info_circle"),
    APP_LAUNCH_TRACKER("rocket"),
    ARTICLE("book_open"),
    BLOOD_MED("blood_med"),
    BUG("bug"),
    CHAT("message_chat_solid"),
    COMMUNITY("person_group_solid"),
    CONTRACTION_LOW("person_pregnant_solid"),
    CROWN("star_solid"),
    DELIVERY_C_SECTION("delivery_csection"),
    DELIVERY_VAGINAL("delivery_vaginal"),
    EXPERIMENT("flask_glass_solid"),
    FEATURE_TOGGLE("toggle"),
    FEEDBACK("message_info"),
    MOTHER("person_baby_carrier"),
    NUTRITION("food_apple_solid"),
    PROFILE("person_solid"),
    SENTRY("alert_triangle"),
    SETTINGS("settings"),
    SEXUAL_ACTIVITY("heart"),
    SHARE("share"),
    SYMPTOMS("medical_stethoscope"),
    TEMPERATURE("thermometer"),
    VIDEO("video_solid");

    override fun get(resources: Resources): String = key
}
