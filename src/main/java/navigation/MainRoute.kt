package navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed interface MainRoute : NavKey {

    /**
     * Loading is the only route that is not a TabRootKey.
     */
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.Loading")
    data object Loading : MainRoute

    // Fertility Tab Routes
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.FertilityCalendar")
    data class FertilityCalendar(val date: Long? = null) : MainRoute, TabRootKey

    /**
     * Every argument defaults to null, so the route can be built bare. Data-class equality
     * compares all fields, so timelines differing only in one argument are distinct keys.
     */
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.FertilityTimeline")
    data class FertilityTimeline(
        val entryPoint: Int? = null,
        val providerPhone: String? = null,
        val providerEmail: String? = null,
        val enterpriseInviteToken: String? = null
    ) : MainRoute, TabRootKey

    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.FertilityMore")
    data object FertilityMore : MainRoute, TabRootKey

    // Pregnancy Tab Routes
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.PregnancyCalendar")
    data class PregnancyCalendar(val date: Long? = null) : MainRoute, TabRootKey

    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.PregnancyTimeline")
    data class PregnancyTimeline(
        val entryPoint: Int? = null,
        val providerPhone: String? = null,
        val providerEmail: String? = null,
        val enterpriseInviteToken: String? = null,
        val filter: String? = null,
        val sizeDialogType: String? = null
    ) : MainRoute, TabRootKey

    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.PregnancyMore")
    data object PregnancyMore : MainRoute, TabRootKey

    /**
     * Unlike the other routes, link defaults to an empty string rather than null.
     */
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.LabcorpOnDemand")
    data class LabcorpOnDemand(val link: String = "") : MainRoute, TabRootKey

    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.OviaPlus")
    data object OviaPlus : MainRoute, TabRootKey

    // Articles Tab Routes
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.Articles")
    data class Articles(val categorySlug: String? = null) : MainRoute, TabRootKey

    // Community Tab Routes
    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.Community")
    data object Community : MainRoute, TabRootKey

    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.Health")
    data object Health : MainRoute, TabRootKey

    @Serializable
    @SerialName("com.britezo.ovia.navigation.MainRoute.Coaching")
    data class Coaching(
        val conversationId: Long? = null,
        val type: Int? = null,
        val message: String? = null,
        val source: String? = null,
        val senderCategory: String? = null,
    ) : MainRoute, TabRootKey
}
