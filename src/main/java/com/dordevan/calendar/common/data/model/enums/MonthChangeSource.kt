/*
 * Two values that separate a month change made by swiping from one made by tapping.
 */
package com.dordevan.calendar.common.data.model.enums

enum class MonthChangeSource { SWIPE, TAP }
