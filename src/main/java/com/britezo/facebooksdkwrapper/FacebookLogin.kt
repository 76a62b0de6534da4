/*
 * Wraps the Facebook SDK's login manager so a host can start a login, forward activity results,
 * and get the outcome through a FacebookListener. Login and signup each have their own callback
 * manager, and each registers its own callback listener on the shared LoginManager. The host must
 * pass onActivityResult to the method for the flow it started. The callback listeners read the
 * listener field only when a result arrives, so setListener has to be called before then.
 */
package com.britezo.facebooksdkwrapper

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import java.util.regex.Pattern

open class FacebookLogin {

    init {
        Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
    }

    private val loginManager by lazy {
        LoginManager.getInstance()
    }

    /**
     * Created lazily, so LoginCallbackListener is registered the first time a login result is
     * forwarded, not when the object is built.
     */
    private val loginCallbackManager by lazy {
        CallbackManager.Factory.create().apply {
            loginManager.registerCallback(this, LoginCallbackListener(this@FacebookLogin))
        }
    }

    private val signupCallbackManager by lazy {
        CallbackManager.Factory.create().apply {
            loginManager.registerCallback(this, SignupCallbackListener(this@FacebookLogin))
        }
    }

    internal var listener: FacebookListener? = null

    open fun logOut() {
        loginManager.logOut()
    }

    open fun onLoginActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return loginCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    open fun onSignupActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return signupCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    fun restrictDataProcessing() {
        FacebookSdk.setDataProcessingOptions(arrayOf("LDU"), 0, 0)
    }

    /**
     * Passing null stops later results from being delivered; they are dropped silently.
     */
    open fun setListener(listener: FacebookListener?) {
        this.listener = listener
    }

    open fun logIn(activity: Activity) {
        // The SDK is enabled and fully initialized before the permission request, so the login
        // call never runs on an uninitialized SDK.
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        loginManager.logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }


}
