package com.dordevan.healthplan

import androidx.collection.SparseArrayCompat
import com.dordevan.healthplan.data.model.InsurerForm

internal class HealthPlanForms {

    companion object {}

    lateinit var employerForms: SparseArrayCompat<InsurerForm>
    lateinit var insurerForms: SparseArrayCompat<InsurerForm>

    /**
     * Null unless employerForms.size() plus insurerForms.size() equals 1; the employerForms lookup is
     * tried first, insurerForms only if it yields null.
     */
    fun resolveInsurerForm(): InsurerForm? {
        return if (employerForms.size() + insurerForms.size() == 1) {
            (employerForms.get(employerForms.keyAt(0)) ?: insurerForms.get(insurerForms.keyAt(0)))
        } else null
    }
}
