package com.dordevan.healthplan

import androidx.collection.f1_2
import com.dordevan.healthplan.data.model.InsurerForm

internal class HealthPlanForms {

    companion object

    lateinit var employerForms: f1_2<Int, InsurerForm?>
    lateinit var insurerForms: f1_2<Int, InsurerForm?>

    /**
     * Null unless employerForms.p() plus insurerForms.p() equals 1; the employerForms lookup is
     * tried first, insurerForms only if it yields null.
     */
    fun resolveInsurerForm(): InsurerForm? {
        return if (employerForms.p() + insurerForms.p() == 1) {
            (employerForms.e(employerForms.k(0)) ?: insurerForms.e(insurerForms.k(0)))
        } else null
    }
}
