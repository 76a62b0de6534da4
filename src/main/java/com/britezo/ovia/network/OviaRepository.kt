package com.britezo.ovia.network

import androidx.compose.runtime.internal.StabilityInferred
import com.britezo.ovia.data.network.NetworkUtils
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.model.more.DynamicMoreMenuItem
import com.britezo.ovia.model.more.DynamicMoreMenuList

/**
 * [OviaRepository] provides common data operations for the app
 */
@StabilityInferred(parameters = 0)
open class OviaRepository(
    private val restService: OviaRestService
) {

    /**
     * [resetAccount] resets the user's account data
     */
    suspend fun resetAccount() {
        NetworkUtils.updateData(
            restService::updateDataCoroutine,
            UpdatableBuilder.Builder().addBasicTimestampProperty(
                "161",
                1,
                false
            )
        )
    }

    /**
     * [getFertilityGoalValue] is used for getting user's baby goal
     */
    suspend fun getFertilityGoalValue(): Int =
        NetworkUtils.fetchData(
            { restService.getLatestValueCoroutine("295") },
            fun(response) = response.firstOrNull()?.data?.firstOrNull()?.intValue ?: -1
        )

    /**
     * [isCurrentlyPregnant] determines whether the current user may be pregnant
     */
    suspend fun isCurrentlyPregnant(): Boolean =
        NetworkUtils.fetchData(
            { restService.getLatestValueCoroutine("1203") },
            fun(body) = body.getOrNull(0)?.data?.getOrNull(0)?.intValue == 1
        )

    /*
     * MORE PAGE
     */

    /**
     * [getEmailSubscriptionCount]
     *
     * @return 0 if the all-notifications setting (type 1) has the value 1,
     * Int.MAX_VALUE if every other setting is active,
     * otherwise the number of other settings that are active
     */
    suspend fun getEmailSubscriptionCount() = NetworkUtils.fetchData(
        restService::getEmailSettings,
        fun(body) = body.values.run {
            var isAllSubscription = false
            var count = 0
            // If no setting has type 1, indexOfFirst gives -1 and removeAt throws. Otherwise
            // indexOfFirst stops at the first type-1 match, so isAllSubscription ends up holding
            // that setting's flag. The type-1 entry is removed from body.values itself, so the
            // list is changed in place.
            this.removeAt(this.indexOfFirst {
                isAllSubscription = (it.type == 1) && (it.value == 1)
                it.type == 1
            })
            forEach {
                if (it.value != 0) {
                    count++
                }
            }
            when {
                isAllSubscription -> 0
                // Only the remaining settings are compared. Types 2 and 3 both at 1 give count 2
                // == size 2, so the result is Int.MAX_VALUE. An empty remainder gives 0 == 0,
                // which also returns Int.MAX_VALUE.
                count == this.size -> Int.MAX_VALUE
                else -> count
            }
        }
    )

    /**
     * [getPushNotificationSubscriptionCount]
     *
     * @return 0 if the all-notifications setting (type 1) has the value 1,
     * Int.MAX_VALUE if every other setting is active,
     * otherwise the number of other settings that are active
     */
    suspend fun getPushNotificationSubscriptionCount() = NetworkUtils.fetchData(
        restService::getPushNotificationSettings,
        fun(body) = body.values.run {
            var isAllSubscription = false
            var count = 0
            // Same rules as the email count: a missing type-1 setting throws, and the list is
            // changed in place.
            this.removeAt(this.indexOfFirst {
                isAllSubscription = (it.type == 1) && (it.value == 1)
                it.type == 1
            })
            forEach {
                if (it.value != 0) {
                    count++
                }
            }
            when {
                isAllSubscription -> 0
                // Every remaining setting active, or none remaining, returns Int.MAX_VALUE rather
                // than the count.
                count == this.size -> Int.MAX_VALUE
                else -> count
            }
        }
    )

    suspend fun getIsFeatureEnabled(feature: Int) = NetworkUtils.fetchData(
        { restService.getIsFeatureEnabledResponse(feature) },
        fun(response) = response.isEnabled
    )

    /**
     * This is true only for exactly ALL_COMPLETE_ACCOUNTS_COUNT (2) accounts, not for more.
     */
    suspend fun getHasBothCompleteAccounts(): Boolean {
        return NetworkUtils.fetchData(
            { restService.getCompleteAccounts() },
            fun(response) = response.completeAccounts.size == ALL_COMPLETE_ACCOUNTS_COUNT
        )
    }

    suspend fun getDynamicMoreMenuItems(): DynamicMoreMenuList {
        return NetworkUtils.fetchData(
            restService::getDynamicMoreMenuItems,
            fun(body) = DynamicMoreMenuList(
                list = body.dynamicMoreMenuItemsList?.map(
                    DynamicMoreMenuItem::createDynamicMoreMenuItem
                ) ?: listOf())
        )
    }

    suspend fun getHasUnreadCoachingMessages(): Boolean {
        return NetworkUtils.fetchData(
            restService::getCoachingConversationsCoroutine,
            fun(body): Boolean {
                // Only the last conversation is checked. An empty response makes last() throw.
                return body.last().data.any { !it.isOpened }
            }
        )
    }

    /**
     * [updateSelectedExperience] is used for updating user's mode
     */
    suspend fun updateSelectedExperience(mode: Int) {
        NetworkUtils.updateData(
            restService::updateDataCoroutine,
            UpdatableBuilder.Builder().addBasicTimestampProperty(
                595,
                mode
            )
        )
    }

    /**
     * [updateProperties] is used for updating any known type of properties.
     * Property "294" is sent as a mapped property; it is only kept when all
     * of its keys and values are strings, otherwise an empty map is sent.
     */
    suspend fun updateProperties(properties: Map<String, Any?>) {
        NetworkUtils.updateData(
            restService::updateDataCoroutine,
            UpdatableBuilder.Builder().apply {
                for ((key, value) in properties) {
                    // The value must be a non-null Map, or the cast throws. A map with any
                    // non-string key or value is sent as an empty map.
                    if (key == "294") {
                        @Suppress("UNCHECKED_CAST")
                        this.addTimestampMappedProperty(
                            key,
                            (value as Map<*, *>).takeIf { map ->
                                map.keys.all { it is String } && map.values.all { it is String }
                            } as? Map<String, String> ?: mapOf(),
                            true
                        )
                    } else {
                        // Every other key is sent as a basic property with its value unchanged,
                        // including null.
                        this.addBasicTimestampProperty(key, value)
                    }
                }
            }
        )
    }

    /**
     * [getAvatarUrl] fetches a user's profile avatar
     */
    suspend fun getAvatarUrl() = NetworkUtils.fetchData(
        { restService.getLatestValueCoroutine(
            "212",
        ) },
        fun(body): String = body.firstOrNull()?.data?.firstOrNull()?.value?.toString() ?: ""
    )

    /**
     * [dataPrivacyExportRequest] requests a data privacy export
     */
    suspend fun dataPrivacyExportRequest(property: Int) {
        NetworkUtils.updateData(
            restService::updateDataCoroutine,
            UpdatableBuilder.Builder().addBasicTimestampProperty(
                property.toString(),
                1
            )
        )
    }

    /**
     * [updateProfileImage] updates the user's profile image with the given url
     *
     * @param avatarUrl The new url to use
     */
    suspend fun updateProfileImage(avatarUrl: String) {
        NetworkUtils.updateData(
            restService::updateDataCoroutine,
            UpdatableBuilder.Builder()
                .addBasicTimestampProperty(
                    "212",
                    avatarUrl
                ),
        )
    }

    /**
     * [deleteProfileImage] deletes the profile image for the current user
     */
    suspend fun deleteProfileImage() {
        // This goes through the delete call rather than the update call. It uses the same property
        // "212" that updateProfileImage writes.
        NetworkUtils.updateData(
            restService::deleteDataCoroutine,
            UpdatableBuilder.Builder().addBasicTimestampProperty(
                "212",
                1
            ),
        )
    }

    /**
     * [getCommunityBannerPhrases] returns community banner phrases
     */
    suspend fun getCommunityBannerPhrases() = NetworkUtils.fetchData(
        restService::getCommunityBannerPhrases,
        fun(body) = body.communityPhrases
    )

    companion object {
        private const val ALL_COMPLETE_ACCOUNTS_COUNT = 2
    }
}
