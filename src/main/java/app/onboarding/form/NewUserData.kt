/*
 * Mutable, serializable new-user record stored under a fixed serial name. All fields are nullable;
 * names default to null and both flags to false.
 */
package app.onboarding.form

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dordevan.welcome.model.NewUserData")
class NewUserData(
    var firstName: String? = null,
    var lastName: String? = null,
    var birthday: String? = null,
    var isAlreadyEnterprise: Boolean? = false,
    var isCurrentlyPregnant: Boolean? = false
)
