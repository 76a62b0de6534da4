/*
 * Declares eight birth control methods as plain enum constants, without data.
 */
package com.dordevan.calendar.fertility.data.model.enums

enum class BirthControlMethodUi {
    COMBINATION_PILL,
    EXTENDED_PILL,
    MINIPILL,
    IUD,
    PATCH,
    RING,
    IMPLANT,
    SHOT
}
