/*
 * Pairs an optional test group with a link string.
 */
package com.britezo.ovia.model.enums

data class OnDemandUiModel(val group: LabcorpOnDemandABTest?, val link: String)
