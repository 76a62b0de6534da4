/*
 * Value type that pairs an auth scheme id with its attributes and compares equal by value.
 */
package auth.option

import aws.smithy.kotlin.runtime.collections.Attributes

internal data class AuthOptionImpl internal constructor(
    override val schemeId: AuthSchemeId,
    override val attributes: Attributes
) : AuthOption
