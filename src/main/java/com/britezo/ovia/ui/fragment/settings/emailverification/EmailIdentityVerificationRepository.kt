/*
 * Sends email verification requests through the REST service; each method builds a single
 * timestamped property with UpdatableBuilder and posts it. The version argument picks which data
 * type is sent, so callers pass the same version to sendVerificationEmail and verifyCode. Only
 * verifyCode inspects the HTTP response, turning it into a VerificationResult.
 */
package com.britezo.ovia.ui.fragment.settings.emailverification

import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.network.OviaRestService

class EmailIdentityVerificationRepository(
    private val restService: OviaRestService,
    private val config: AppPreferences,
) {

  /**
   * @param version - 1 sends the v1 data type, any other value the v2 one.
   */
  suspend fun sendVerificationEmail(version: Int = 1) {

    val dataTypeJson = if (version == 1) "1193" else
      "1199"

    val postData = UpdatableBuilder.Builder()
            .addBasicTimestampProperty(
                    dataTypeJson, true
            ).build(true)

    restService.updateDataCoroutine(postData)
  }

  @Throws(OviaRestService.UserNotAuthorizedException::class)
  suspend fun markEmailVerified() {
    val postData = UpdatableBuilder.Builder()
            .addBasicTimestampProperty("315", EMAIL_VERIFIED).build(true)

    restService.updateDataCoroutine(postData)
  }

  suspend fun verifyCode(
          response: String,
          version: Int = 1
  ): VerificationResult {
    val dataTypeJson = if (version == 1) "1194" else
      "1200"

    val postData = UpdatableBuilder.Builder()
            .addBasicTimestampProperty(dataTypeJson, response).build(true)

    val result = restService.updateDataCoroutineWithResponse(postData)
    // Only a successful version-1 check stores verification status 1 in preferences; a version-2
    // success leaves preferences untouched.
    return if (result.isSuccessful) {
      if (version == 1) {
        config.setEmailVerificationStatus(1)
      }

      VerificationResult()
    } else if (result.code() == 429) { // Too Many Requests
      VerificationResult(
              rateLimited = true
      )
    } else {
      // rejected without being rate limited
      VerificationResult(
              rateLimited = false,
              true
      )
    }
  }

  companion object {
    private const val EMAIL_VERIFIED = 1
  }
}
