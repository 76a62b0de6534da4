/*
 * Builds a JSON request body from optional credential fields and implements Updatable through
 * toJson. Each setter stores one value and returns the same instance, so callers chain the setters
 * and then call toJson. toJson writes only the fields that are neither null nor empty, so an
 * instance with nothing set serializes to "{}".
 */
package com.britezo.ovia.data.network.update

import com.britezo.ovia.domain.network.update.Updatable
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class UserAuthenticationInfo : Updatable {

    private var clientId: String? = null
    private var clientSecret: String? = null
    private var email: String? = null
    private var authCode: String? = null
    private var countryCode: String? = null

    /**
     * The keys come from the companion constants. If a JSONException is thrown, it is logged at
     * debug level and the keys already added are still returned.
     */
    override fun toJson(): String {
        val jObj = JSONObject()
        try {
            if (!clientId.isNullOrEmpty()) {
                jObj.put(CLIENT_ID, clientId)
            }
            if (!clientSecret.isNullOrEmpty()) {
                jObj.put(CLIENT_SECRET, clientSecret)
            }
            if (!email.isNullOrEmpty()) {
                jObj.put(EMAIL, email)
            }
            if (!authCode.isNullOrEmpty()) {
                jObj.put(AUTH_CODE, authCode)
            }
            if (!countryCode.isNullOrEmpty()) {
                jObj.put(COUNTRY_CODE, countryCode)
            }
        } catch (e: JSONException) {
            Timber.d(e)
        }
        return jObj.toString()
    }

    /**
     * This returns the same instance for chaining. A null or empty value later leaves the key out
     * of the JSON rather than writing an empty value.
     */
    fun setClientId(clientId: String?): UserAuthenticationInfo {
        this.clientId = clientId
        return this
    }

    fun setClientSecret(clientSecret: String?): UserAuthenticationInfo {
        this.clientSecret = clientSecret
        return this
    }

    fun setEmail(email: String?): UserAuthenticationInfo {
        this.email = email
        return this
    }

    fun setAuthCode(authCode: String?): UserAuthenticationInfo {
        this.authCode = authCode
        return this
    }

    /**
     * These are the JSON key names that toJson writes.
     */
    companion object {
        const val AUTH_CODE = "code"
        const val CLIENT_ID = "client_id"
        const val CLIENT_SECRET = "client_secret"
        const val EMAIL = "email"
        const val INVITE_CODE = "invite_code"
        const val COUNTRY_CODE = "country_code"
    }
}
