/*
 * Declares every destination of the main navigation as serializable keys. Each route is a NavKey,
 * and all of them except Loading also implement TabKey. Each carries a fixed SerialName, so its
 * serialized form does not follow this package or class name, and renaming a class keeps saved
 * keys readable only if the SerialName stays the same.
 */
package navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sealed, so a when over MainRoute can be exhaustive, and adding a route forces those branches to
 * be updated.
 */
sealed interface MainRoute : NavKey {

    /**
     * Loading is the only route that is not a TabKey.
     */
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.Loading")
    data object Loading : MainRoute

    // Fertility Tab Routes
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.FertilityCalendar")
    data class FertilityCalendar(val date: Long? = null) : MainRoute, TabKey

    /**
     * All parameters default to null, so FertilityTimeline() is valid, and data class equality
     * makes instances with different arguments distinct keys.
     */
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.FertilityTimeline")
    data class FertilityTimeline(
        val entryPoint: Int? = null,
        val providerPhone: String? = null,
        val providerEmail: String? = null,
        val enterpriseInviteToken: String? = null
    ) : MainRoute, TabKey

    /**
     * A data object is a single instance, so every use of it is the same key.
     */
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.FertilityMore")
    data object FertilityMore : MainRoute, TabKey

    // Pregnancy Tab Routes
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.PregnancyCalendar")
    data class PregnancyCalendar(val date: Long? = null) : MainRoute, TabKey

    /**
     * Takes the same four parameters as FertilityTimeline plus filter and sizeDialogType.
     */
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.PregnancyTimeline")
    data class PregnancyTimeline(
        val entryPoint: Int? = null,
        val providerPhone: String? = null,
        val providerEmail: String? = null,
        val enterpriseInviteToken: String? = null,
        val filter: String? = null,
        val sizeDialogType: String? = null
    ) : MainRoute, TabKey

    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.PregnancyMore")
    data object PregnancyMore : MainRoute, TabKey

    /**
     * Unlike the other parameterized routes, link is non-null, and leaving it out gives an empty
     * string.
     */
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.LabcorpOnDemand")
    data class LabcorpOnDemand(val link: String = "") : MainRoute, TabKey

    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.OviaPlus")
    data object OviaPlus : MainRoute, TabKey

    // Articles Tab Routes
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.Articles")
    data class Articles(val categorySlug: String? = null) : MainRoute, TabKey

    // Community Tab Routes
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.Community")
    data object Community : MainRoute, TabKey

    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.Health")
    data object Health : MainRoute, TabKey

    /**
     * All five fields are nullable with null defaults, so Coaching() alone is a valid key.
     */
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.Coaching")
    data class Coaching(
        val conversationId: Long? = null,
        val type: Int? = null,
        val message: String? = null,
        val source: String? = null,
        val senderCategory: String? = null,
    ) : MainRoute, TabKey
}
