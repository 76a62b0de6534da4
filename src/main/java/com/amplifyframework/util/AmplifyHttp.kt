/*
 * Picks the HTTP engine version once, by whether the OkHttp4 engine class can be loaded at
 * runtime, and logs the choice.
 */
package com.amplifyframework.util

import com.amplifyframework.core.Amplify
import com.amplifyframework.logging.Logger

object AmplifyHttp {
    enum class Version {
        OkHttp4,
        OkHttp5
    }

    private val logger: Logger = Amplify.Logging.logger("HttpEngine")

    /**
     * Lazy, so the class lookup and its log line run on first access only; a missing class selects
     * OkHttp5.
     */
    val availableVersion by lazy {
        try {
            Class.forName("aws.smithy.kotlin.runtime.http.engine.okhttp4.OkHttp4Engine")
            logger.info("Using OkHttp4 Engine")
            Version.OkHttp4
        } catch (e: ClassNotFoundException) {
            logger.info("Using default OkHttp5 Engine")
            Version.OkHttp5
        }
    }
}
