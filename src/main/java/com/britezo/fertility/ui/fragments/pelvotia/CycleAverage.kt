/*
 * Holds one cycle's summary figures as mutable fields; most numeric fields default to -1,
 * lutealPhaseLength to 0, and symptom texts to dashes.
 */
package com.britezo.fertility.ui.fragments.pelvotia

class CycleAverage(
    var start: String = "",
    var end: String = "",
    var cycleLength: Int = -1,
    var periodLength: Int = -1,

    var ovulationDay: Int = -1,

    var lutealPhaseLength: Int = 0,

    var fertileWindowLength: Int = -1,

    var topFertileWindowSymptom: String = "––",

    var topLutealSymptom: String = "––"
)
