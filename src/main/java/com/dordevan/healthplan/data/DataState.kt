/*
 * Closed set of health-plan data states: idle, loading, ready, and success. A success is tagged
 * with the kind of update that finished plus an optional detail string, so observers can handle
 * each case exhaustively with when.
 */
package com.dordevan.healthplan.data

sealed class DataState {
    object Idle : DataState()
    object Loading : DataState()
    object Ready : DataState()
    class Success(
        val type: Type,
        val detail: String? = null
    ) : DataState() {
        enum class Type {
            INITIAL_LOADING,
            UPDATE_INSURANCE_LIST,
            UPDATE_ELIGIBILITY_FORM,
            HEALTH_FORM_SAVED,
            VERIFIED_PARTNER_ELIGIBILITY,
            WELCOME_CARDS,
            UPDATE_COACHING_STATUS,
            SSO_INITIAL_LOADING,
            PROVISIONING_COMPLETE,
            PROVISIONING_FAILED
        }
    }
}
