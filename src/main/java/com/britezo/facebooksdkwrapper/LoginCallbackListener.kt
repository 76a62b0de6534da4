/*
 * Passes login outcomes from the Facebook SDK to the owning FacebookLogin's current listener. A
 * success hands over the access token string and an error hands over its message. A cancel or an
 * error clears the SDK's current access token.
 */
package com.britezo.facebooksdkwrapper

import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult

internal class LoginCallbackListener(private val login: FacebookLogin) :
    FacebookCallback<LoginResult> {

    override fun onSuccess(loginResult: LoginResult) {
        login.listener?.onLoginSuccess(loginResult.accessToken.token)
    }

    /**
     * A cancel clears the token but does not notify the listener.
     */
    override fun onCancel() {
        AccessToken.setCurrentAccessToken(null)
    }

    override fun onError(error: FacebookException) {
        AccessToken.setCurrentAccessToken(null)
        login.listener?.onError(error.message)
    }
}
