package com.britezo.fertility.ui.fragments.pelvotia

/**
 * The trends of one cycle, or their average over the cycles shown. A number of -1 means no value
 * ("––" on screen); pain and BMI come as display text.
 */
class CycleSummary(
    val startDate: String,
    val endDate: String,
    val cycleLength: Int,
    val difficultyConceiving: Int,
    val cycleIrregularity: Int,
    val ovulationTests: Int,
    val cervicalMucusYield: Int,
    val pain: String,
    val bmi: String,
)
