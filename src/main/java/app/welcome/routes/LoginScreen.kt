/*
 * Navigation route for the login screen, serialized under a fixed name.
 */
package app.welcome.routes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dordevan.welcome.navigation.WelcomeRoute.LoginScreen")
public data object LoginScreen
