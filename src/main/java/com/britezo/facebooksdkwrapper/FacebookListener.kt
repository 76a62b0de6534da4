package com.britezo.facebooksdkwrapper

/**
 * Receives the results of [FacebookLogin]: the access token of a log-in or a sign-up, or the
 * error message (which may be null).
 */
interface FacebookListener {
    fun onLoginSuccess(token: String)

    fun onSignupSuccess(token: String)

    fun onError(message: String?)
}
