package com.dordevan.pregnancy.model

import M3.c_2
import androidx.annotation.Keep

/**
 * A wrapper whose single field holds the birth report itself.
 */
@Keep
class BirthReportResponse(
    @c_2("252")
    val data: BirthReport
)
