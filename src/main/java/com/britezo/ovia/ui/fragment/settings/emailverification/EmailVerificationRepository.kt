/*
 * Sends the email-verification calls. Each method builds a one-property update with
 * UpdatableBuilder and submits it to OviaRestService. Only verifyCode reads the response: it turns
 * the response into a VerifyCodeResult and saves a verified status in AppPreferences.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService

internal class EmailVerificationRepository(
    private val restService: OviaRestService,
    private val config: AppPreferences,
) {
    suspend fun requestVerificationCode() {
        val updatable = UpdatableBuilder.Builder()
            .addBasicTimestampProperty("1193", true)
            .build(true)
        restService.updateDataCoroutine(updatable)
    }

    @Throws(OviaRestService.UserNotAuthorizedException::class)
    suspend fun markEmailConfirmationSent() {
        val updatable = UpdatableBuilder.Builder()
            .addBasicTimestampProperty("315", 1)
            .build(true)
        restService.updateDataCoroutine(updatable)
    }

    /**
     * Checks the response in order: any successful status gives an empty result and stores status
     * 1, 429 (too many requests) gives tooManyAttempts, and every other code, such as 400 or 500,
     * gives genericError.
     */
    suspend fun verifyCode(code: String): VerifyCodeResult {
        val updatable = UpdatableBuilder.Builder()
            .addBasicTimestampProperty("1194", code)
            .build(true)
        val response = restService.updateDataCoroutineWithResponse(updatable)
        return if (response.isSuccessful) {
            config.setEmailVerificationStatus(1)
            VerifyCodeResult()
        } else if (response.code() == 429) {
            VerifyCodeResult(tooManyAttempts = true)
        } else {
            VerifyCodeResult(genericError = true)
        }
    }

    companion object
}
