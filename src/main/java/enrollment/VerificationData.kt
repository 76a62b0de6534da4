package enrollment

/**
 * The outcome of the health-plan member verification and what the consent step must show: the
 * HIPAA toggle and its form address, the data-sharing field and its type (-1 when none), and
 * whether a PIN (unlock) is required.
 */
class VerificationData(
    val isSuccess: Boolean,
    val showHipaaToggle: Boolean?,
    val hipaaFormUrl: String?,
    val showDataSharingField: Boolean?,
    val dataSharingType: Int,
    val unlockRequired: Boolean?,
)
