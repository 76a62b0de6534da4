/*
 * Pairs an integer property with the list of sections parsed from a log page structure reply.
 */
package com.britezo.ovia.model

import com.britezo.ovia.data.model.logpage.Section

data class LogPageStructureResponse(
    val property: Int,
    val data: List<Section>
)
