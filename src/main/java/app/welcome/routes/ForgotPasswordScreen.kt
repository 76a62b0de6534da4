/*
 * Navigation route for the forgot-password screen, serialized under a fixed name.
 */
package app.welcome.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dordevan.welcome.navigation.WelcomeRoute.ForgotPasswordScreen")
public data object ForgotPasswordScreen
