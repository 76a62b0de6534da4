/*
 * Lists the test types an appointment can include, each with a stored integer code starting at 2
 * and a label resource.
 */
package com.dordevan.doctorappointment.data.enums

import resources.ResourceIds

/**
 * Declaration order sets the order of the test selections that Appointment.toFormState builds from
 * entries.
 */
enum class TestType(val value: Int, val stringRes: Int) {
    ABDOMINAL_ULTRASOUND(2, ResourceIds.testAbdominalUltrasound),
    TRANSVAGINAL_ULTRASOUND(3, ResourceIds.testTransvaginalUltrasound),
    AMNIOCENTESIS(4, ResourceIds.testAmniocentesis),
    CVS(5, ResourceIds.testCvs),
    PRENATAL_TESTING(6, ResourceIds.testPrenatalTesting),
    FIRST_TRIMESTER_SCREEN(7, ResourceIds.testFirstTrimesterScreen),
    SECOND_TRIMESTER_TRIPLE_SCREEN(8, ResourceIds.testSecondTrimesterTripleScreen),
    SECOND_TRIMESTER_QUAD_SCREEN(9, ResourceIds.testSecondTrimesterQuadScreen),
    RH(10, ResourceIds.testRh),
    GLUCOSE_CHALLENGE(11, ResourceIds.testGlucoseChallenge),
    GLUCOSE_TOLERANCE(12, ResourceIds.testGlucoseTolerance),
    NONSTRESS(13, ResourceIds.testNonstress),
    GBS(14, ResourceIds.testGbs),
    OTHER(15, ResourceIds.testOther);

    companion object {
        /**
         * Any unmatched code, such as 1 or 16, decodes to OTHER, so a bad stored value still
         * yields a test instead of failing.
         */
        fun fromValue(value: Int) = entries.find { it.value == value } ?: OTHER
    }
}
