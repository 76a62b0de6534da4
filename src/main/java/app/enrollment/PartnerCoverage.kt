/*
 * Pairs a PartnerData record with a CoverageUi value and has no behaviour of its own.
 */
package app.enrollment

import coverage.CoverageUi

class PartnerCoverage(
    val partnerAssociationData: PartnerData,
    val landingCoverage: CoverageUi
)
