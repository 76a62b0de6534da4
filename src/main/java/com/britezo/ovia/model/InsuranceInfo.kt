/*
 * Mutable insurance and employer details, where an id of -1 means unset; toString prints the id
 * when it is set and the name otherwise.
 */
package com.britezo.ovia.model

import com.britezo.ovia.model.enums.EmploymentType

data class InsuranceInfo(
    var state: String? = null,
    var id: Int = -1,
    var insuranceName: String? = null,
    var employmentType: EmploymentType? = null,
    var employerId: Int = -1,
    var employerName: String? = null
) {
    fun exists(): Boolean {
        return id != 0 || !insuranceName.isNullOrEmpty()
    }

    override fun toString(): String {
        if (!exists()) {
            return "Does not exist"
        }
        // An id above -1 takes priority over the name, so id 5 prints "5" while -1 prints
        // insuranceName.
        val id = if (id > -1) id.toString() else insuranceName
        val employerId = if (employerId > -1) employerId.toString() else employerName
        return "Insurance {$state : $id : $employerId }"
    }
}
