package com.dordevan.healthplan.viewmodel

import app.enrollment.InsuranceFormState
import app.collections.immutable.OptionList

/**
 * Pairs the insurance form state with the available insurance options.
 */
class InsuranceDetails(val insuranceInfo: InsuranceFormState, val insurances: OptionList)
