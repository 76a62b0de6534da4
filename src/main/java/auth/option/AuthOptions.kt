package auth.option

import aws.smithy.kotlin.runtime.collections.Attributes
import aws.smithy.kotlin.runtime.collections.emptyAttributes

/**
 * Create a default [AuthOption] for given [id]
 */
public fun create(id: AuthSchemeId, attributes: Attributes = emptyAttributes()): AuthOption = AuthOptionImpl(id, attributes)
