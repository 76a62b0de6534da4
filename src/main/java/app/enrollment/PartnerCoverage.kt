package app.enrollment

import torrera.TorreRaUi

/**
 * Pairs partner association data with the landing benefit coverage.
 */
class PartnerCoverage(
    val partnerAssociationData: PartnerData,
    val landingTorreRa: TorreRaUi
)
