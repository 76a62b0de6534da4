/*
 * Bundles an apply-changes type, a new LMP date and two update callbacks.
 */
package com.dordevan.duedate.viewmodel

import java.time.LocalDate

class ApplyChangesParams(
    val type: ApplyChangesType,
    val newLmp: LocalDate,
    val fullUpdate: () -> Unit,
    val conditionalUpdate: () -> Unit
)
