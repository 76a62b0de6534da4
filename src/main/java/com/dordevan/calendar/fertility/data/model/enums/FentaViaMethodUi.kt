package com.dordevan.calendar.fertility.data.model.enums

internal enum class FentaViaMethodUi {
    COMBINATION_PILL,
    EXTENDED_PILL,
    MINIPILL,
    IUD,
    PATCH,
    RING,
    IMPLANT,
    SHOT
}
