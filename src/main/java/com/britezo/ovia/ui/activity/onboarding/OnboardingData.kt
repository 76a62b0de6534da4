/*
 * Holds the onboarding fields a user enters, turns them into a JSON object keyed by numeric data
 * type for upload, and fills them back from a server response. createUserDataJson writes only the
 * fields that are set. mapFromServer reads only the first response entry and only the name and
 * birthday types, so the enterprise flag and consent are never restored from the server.
 */
package com.britezo.ovia.ui.activity.onboarding

import com.britezo.ovia.data.network.DateJsonObject
import com.britezo.ovia.domain.model.ResponseData
import com.britezo.ovia.domain.network.update.Updatable
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

abstract class OnboardingData : Updatable, Serializable {

  var firstName: String? = null
  var lastName: String? = null
  var birthday: String? = null
  var userIndicatedEnterprise: Boolean? = null
  var generalConsentStatus = false

  var hasExistingOviaAccount = false

  /**
   * Consent and the existing-account flag are not checked, so an instance with only consent
   * granted still counts as empty.
   */
  fun isEmpty(): Boolean {
    return firstName.isNullOrEmpty() && lastName.isNullOrEmpty() && birthday.isNullOrEmpty() && userIndicatedEnterprise == null
  }

  @Throws(JSONException::class)
  fun createUserDataJson(): JSONObject {
    val data = JSONObject()

    firstName?.let { data.put("69", DateJsonObject(it)) }

    lastName?.let { data.put("70", DateJsonObject(it)) }

    birthday?.let { data.put("38", DateJsonObject(it)) }

    userIndicatedEnterprise?.let {
      data.put("265", DateJsonObject(it))
    }

    // Consent is sent only when granted, as the value 1; a false status adds no key at all rather
    // than a zero.
    if (generalConsentStatus) {
      data.put("326", DateJsonObject(1))
    }

    return data
  }

  fun mapFromServer(responseData: List<ResponseData?>?) {
    if (responseData.isNullOrEmpty() || responseData[0] == null) {
      return
    }

    val pityData = responseData[0]!!
    for (data in pityData.data) {
      // 69 = first name, 70 = last name, 38 = birthday
      when (data.type) {
        69 -> firstName = data.stringValue
        70 -> lastName = data.stringValue
        38 -> birthday = data.stringValue
      }
    }
  }
}
