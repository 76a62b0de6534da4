/*
 * Maps each doctor type to a stored integer code and a display string resource, and fromValue
 * turns a stored code back into its entry.
 */
package com.dordevan.doctorappointment.data.enums

import resources.ResourceIds

enum class DoctorType(val value: Int, val stringRes: Int) {
    SELECT(-1, ResourceIds.doctorTypeSelect),
    PPC(1, ResourceIds.doctorTypePpc),
    OBGYN(2, ResourceIds.doctorTypeObgyn),
    NURSE(3, ResourceIds.doctorTypeNurse),
    MIDWIFE(4, ResourceIds.doctorTypeMidwife),
    DOULA(5, ResourceIds.doctorTypeDoula),
    HOSPITAL(6, ResourceIds.doctorTypeHospital),
    SPECIALIST(7, ResourceIds.doctorTypeSpecialist),
    OTHER(8, ResourceIds.doctorTypeOther);

    companion object {
        /**
         * Unknown codes, such as 0 or 9, fall back to SELECT, whose own code is -1.
         */
        fun fromValue(value: Int) = entries.find { it.value == value } ?: SELECT
    }
}
