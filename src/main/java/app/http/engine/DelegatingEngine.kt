/*
 * Gives the delegate to the w_2 base constructor and forwards a_2 calls, including F0, to that
 * same delegate.
 */
package app.http.engine

import aws.smithy.kotlin.runtime.io.w_2
import j7.a_2

internal class DelegatingEngine(
    private val delegate: a_2,
) : w_2(delegate), a_2 by delegate {
    override suspend fun F0(
        cache: m7.a_2,
        request: aws.smithy.kotlin.runtime.http.request.a_2,
    ) = delegate.F0(cache, request)
}
