/*
 * Plain holder of a partner name and an enrollment date, both kept as strings.
 */
package app.enrollment

class PartnerData(
    val partnerName: String,
    val enrollmentDate: String
)
