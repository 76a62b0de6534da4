/*
 * Passes a new OkHttp4Engine to m on the receiver only when AmplifyHttp found the OkHttp4 engine
 * class; otherwise does nothing.
 */
@file:JvmName("AmplifyHttpKt")

package com.amplifyframework.util

import aws.smithy.kotlin.runtime.http.engine.okhttp4.OkHttp4Engine
import com.amplifyframework.annotations.InternalAmplifyApi
import h7.a_2

@InternalAmplifyApi
fun a_2.setHttpEngine() {
    if (AmplifyHttp.availableVersion == AmplifyHttp.Version.OkHttp4) {
        m(OkHttp4Engine())
    }
}
