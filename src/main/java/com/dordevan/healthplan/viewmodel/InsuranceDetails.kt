package com.dordevan.healthplan.viewmodel

import app.enrollment.InsuranceFormState
import com.dordevan.branding.theme.views.NamedValue
import kotlinx.collections.immutable.PersistentList

/**
 * Pairs the insurance form state with the available insurance options.
 */
class InsuranceDetails(val insuranceInfo: InsuranceFormState, val insurances: PersistentList<NamedValue>)
