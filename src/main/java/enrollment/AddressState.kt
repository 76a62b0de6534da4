package enrollment

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dordevan.branding.theme.views.StateOption
import com.dordevan.wallet.R
import kotlinx.collections.immutable.ImmutableList

/**
 * Address part of the wallet form (new users only). [states] are the US states offered in the
 * state dropdown; the state must be one of them once they are loaded.
 */
class AddressState {
    var states: ImmutableList<StateOption>? by mutableStateOf(null)

    val address = FieldState("", R.string.wallet_error_address) { it.isNotBlank() && it.length <= 100 }

    val addressLine2 = FieldState("")

    val city = FieldState("", R.string.wallet_error_city) { it.isNotBlank() && it.length <= 100 }

    val state = FieldState("", R.string.wallet_error_state) { value ->
        value.isNotEmpty() && states.let { it == null || it.any { option -> option.value == value } }
    }

    val postalCode = FieldState("", R.string.wallet_error_zip_code) { it.matches(Regex("\\d{5}(-\\d{4})?")) }

    /** The fields in the order they are shown, which is also the order of their error messages. */
    val fields: List<FieldState<String>> get() = listOf(address, addressLine2, city, state, postalCode)

    val hasError: Boolean get() = fields.any { it.hasError }
}
