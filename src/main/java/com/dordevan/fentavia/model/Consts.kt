/*
 * Shared constants for the birth control feature: string keys and values, integer ids, method
 * codes, pill status codes, section ids, pill-count keys and limits, and event name strings. The
 * hex groups reuse the same numbers, so a value means something only together with the group it is
 * read from.
 */
package com.dordevan.fentavia.model

/**
 * These keys and values are compared as exact text, so changing the wording changes every match
 * made against them.
 */
internal const val START_DATE = "start_date"
internal const val METHOD = "method"
internal const val PATCH_NUMBER = "patch_number"
internal const val DURATION = "duration"
internal const val VALUE_BIRTH_CONTROL_NEW = "new"
internal const val VALUE_BIRTH_CONTROL_IUD = "iud"
internal const val VALUE_BIRTH_CONTROL_EXISTING = "existing"
internal const val BRAND = "brand"

internal const val BIRTH_CONTROL_CONFIG: Int = 1185
internal const val BIRTH_CONTROL_START_DATES: Int = 1188
internal const val BIRTH_CONTROL_DAILY_DATA: Int = 285

internal const val IMPLANT_DURATION_YEARS = 2L

// Birth control method `0x1` indicates that the user has stopped using birth control.
internal const val BIRTH_CONTROL_METHOD_STOP: Int = 0x1

// Birth control methods
internal const val BIRTH_CONTROL_METHOD_COMBINATION_PILL: Int = 0xa
/**
 * Together with the combination pill code above, method codes run from 0xa to 0x5a in steps of 0xa
 * (10 to 90 decimal), and none of them equals the stop code 0x1.
 */
internal const val BIRTH_CONTROL_METHOD_EXTENDED_PILL: Int = 0x14
internal const val BIRTH_CONTROL_METHOD_MINIPILL: Int = 0x1e
internal const val BIRTH_CONTROL_METHOD_IMPLANT: Int = 0x28
internal const val BIRTH_CONTROL_METHOD_IUD_COPPER: Int = 0x32
internal const val BIRTH_CONTROL_METHOD_IUD_HORMONAL: Int = 0x3c
internal const val BIRTH_CONTROL_METHOD_PATCH: Int = 0x46
/**
 * 0x50 is also SECTION_ID_SHOT, so a ring method code and a shot section id cannot be told apart
 * by value alone.
 */
internal const val BIRTH_CONTROL_METHOD_RING: Int = 0x50
internal const val BIRTH_CONTROL_METHOD_SHOT: Int = 0x5a

// Status codes for combination and extended pills
internal const val BIRTH_CONTROL_COMBO_EXTENDED_ON_TIME: Int = 0x15

internal const val BIRTH_CONTROL_COMBO_EXTENDED_TODAY_AND_YESTERDAY: Int = 0x16

internal const val BIRTH_CONTROL_COMBO_EXTENDED_LATE: Int = 0x17

internal const val BIRTH_CONTROL_COMBO_EXTENDED_MISSED: Int = 0x19

internal const val BIRTH_CONTROL_COMBO_EXTENDED_INACTIVE_TAKEN: Int = 0x1a

internal const val BIRTH_CONTROL_COMBO_EXTENDED_INACTIVE_PILL_FREE: Int = 0x1b

// Status codes for minipills
internal const val BIRTH_CONTROL_MINIPILL_ON_TIME: Int = 0xb

/**
 * Minipill status codes 0xb to 0xf do not overlap the 0x15 to 0x1b range used for combination and
 * extended pills.
 */
internal const val BIRTH_CONTROL_MINIPILL_TODAY_AND_YESTERDAY: Int = 0xc

internal const val BIRTH_CONTROL_MINIPILL_LATE_LESS_THAN_3_HRS: Int = 0xd

internal const val BIRTH_CONTROL_MINIPILL_LATE_MORE_THAN_3_HRS: Int = 0xe

internal const val BIRTH_CONTROL_MINIPILL_MISSED: Int = 0xf

// Section IDs
internal const val SECTION_ID_COPPER_IUD: Int = 0x4f

/**
 * Section ids are consecutive from 0x4f to 0x57, but they follow a different method order than the
 * method codes.
 */
internal const val SECTION_ID_SHOT: Int = 0x50

internal const val SECTION_ID_RING: Int = 0x51

internal const val SECTION_ID_PATCH: Int = 0x52

internal const val SECTION_ID_IMPLANT: Int = 0x53

internal const val SECTION_ID_MINI_PILL: Int = 0x54

internal const val SECTION_ID_COMBO_PILL: Int = 0x55

internal const val SECTION_ID_EXTENDED_PILL: Int = 0x56

internal const val SECTION_ID_HORMONAL_IUD: Int = 0x57

internal const val ACTIVE_PILLS: String = "active_pills"

internal const val PLACEBO_PILLS: String = "placebo_pills"
internal const val TOTAL_PILLS: String = "total_pills"

/**
 * The 7-day caps for these free intervals are defined in PatchDetailsUiModel and
 * RingDetailsUiModel, not here.
 */
internal const val FREE_DURATION: String = "free_duration"
internal const val PATCH_FREE: String = "patch_free"
internal const val RING_FREE: String = "ring_free"


internal const val VALUE_PILL_COMBO: String = "cmb"
internal const val VALUE_PILL_EXTENDED: String = "ext"
internal const val VALUE_PILL_MINI: String = "min"

/**
 * PillUiModel has its own private MINIMUM_PILLS in its companion object. Kotlin resolves that one
 * ahead of this top-level value, so editing this one does not change that class's check.
 */
internal const val MINIMUM_PILLS = 21
internal const val MINIPILL_ACTIVE_PILLS = 28

internal const val EVENT_CONFIG_COMPLETED = "CxnConfigCompleted"
internal const val EVENT_SELECT_PILL = "CxnPiXT"
internal const val EVENT_SELECT_PILL_TYPE = "CxnPiTypeXT"
internal const val EVENT_SELECT_IUD = "CxnIUXT"
internal const val EVENT_SELECT_SHOT = "CxnSXT"
internal const val EVENT_SELECT_RING = "CxnRXT"
internal const val EVENT_SELECT_PATCH = "CxnPaXT"
internal const val EVENT_SELECT_IMPLANT = "CxnImXT"
internal const val EVENT_CONFIG_INFO_BUTTON = "CxnConfigInfoButtonXT"
internal const val EVENT_STOP_USING_BC = "CxnStopXT"
internal const val EVENT_STOP_USING_BC_COMPLETED = "CxnStopXTy"

internal const val EVENT_START_NEW_METHOD = "CxnNewMethodXT"
internal const val EVENT_NEW_METHOD = "CxnNewMethodXTy"
