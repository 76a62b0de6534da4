package com.dordevan.healthplan.viewmodel

import com.dordevan.healthplan.data.model.PartnerVerifiedEligible
import com.britezo.ovia.model.benefit.InfoCard

/**
 * lookup is optional and stays null unless a caller supplies one.
 */
class EligibilityState(
    val eligibility: PartnerVerifiedEligible,
    val welcomeCards: List<InfoCard>,
    val enabled: Boolean,
    val lookup: HashMap<String, String>? = null,
)
