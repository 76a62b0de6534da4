package com.britezo.ovia.data.model

import com.dordevan.healthplan.data.model.Employer
import com.squareup.moshi.Json

/**
 * Result of the employer search: the employers whose names match the search text.
 */
data class EmployerSearchResponse(
    @Json(name = "employers") val employers: List<Employer> = emptyList()
)
