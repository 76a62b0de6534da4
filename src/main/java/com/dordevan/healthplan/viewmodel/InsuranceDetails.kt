package com.dordevan.healthplan.viewmodel

import app.enrollment.InsuranceFormState
import kotlinx.collections.immutable.PersistentList

/**
 * Pairs the insurance form state with the available insurance options.
 */
class InsuranceDetails(val insuranceInfo: InsuranceFormState, val insurances: PersistentList)
