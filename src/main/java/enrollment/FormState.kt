package enrollment

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import userforms.UserDetailsForm

/**
 * The wallet enrollment form: the offered funds, the user's details (read-only), the address
 * (new users), the consents, the attestation article, and the outcome of the last validation.
 */
class FormState(
    val isExistingUser: Boolean = false,
    val funds: ImmutableList<FundSelection> = persistentListOf(),
    val article: String = "",
    val details: UserDetailsForm = UserDetailsForm(),
    val consents: ValidationState = ValidationState(),
    val appConfig: AddressState = AddressState(),
) {
    var noFundSelected: Boolean by mutableStateOf(false)

    var hasErrors: Boolean by mutableStateOf(false)

    var errorMessages: List<Int> by mutableStateOf(emptyList())
}
