/*
 * Holds ad-targeting data: per-key value lists, a user type, a state string and single string
 * values, each with a default so any of them may be absent. The derived values below are computed
 * once at construction from those maps.
 */
package com.britezo.ovia.model.ads

import com.squareup.moshi.JsonClass


@JsonClass(generateAdapter = true)
data class AdManagerInfo(
    val customTargetData: Map<String, List<String>> = emptyMap(),
    val userType: UserType = UserType.LOGGED_OUT,
    val usState: String = "",
    val stringValues: Map<String, String> = mutableMapOf()
) {

    fun getStringValue(key: String) = stringValues[key].orEmpty()

    val publisherProvidedId: String = getStringValue(PUBLISHER_PROVIDED_ID)

    val userCriteriaQueryString: String = getStringValue(USER_CRITERIA_QUERY_STRING)

    /**
     * Only the first list entry is used; a missing key or an empty list gives an empty string.
     */
    val surveyGizmoId: String =  customTargetData[SURVEY_GIZMO_ID]?.firstOrNull().orEmpty()

    @Suppress("unused")
    val userId: String = customTargetData[USER_ID]?.firstOrNull().orEmpty()

    companion object {
        const val PUBLISHER_PROVIDED_ID = "ppid"
        const val USER_CRITERIA_QUERY_STRING = "user_criteria_query_string"
        const val SURVEY_GIZMO_ID = "survey_gizmo_id"
        const val NON_PERSONALIZED_ADS = "non_personalized_ads"
        const val USER_ID = "userid"
    }
}
