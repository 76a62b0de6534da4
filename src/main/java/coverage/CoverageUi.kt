/*
 * Text values shown by CoverageDetails; null optional fields are hidden, the three non-null fields
 * always shown.
 */
package coverage

data class CoverageUi(
	val oviaSponsor: String? = null,
	val healthPlan: String? = null,
	val state: String? = null,
	val employer: String? = null,
	val firstName: String = "",
	val lastName: String = "",
	val dateOfBirth: String = "",
	val postalCode: String? = null,
	val emailAddress: String? = null,
)
