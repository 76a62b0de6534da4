/*
 * Pairs an ad unit with an id, whose default random UUID makes separately built instances unequal.
 */
package com.britezo.ovia.data.model.community

import java.util.UUID

data class AdData(
    override val adUnit: String,
    override val uniqueId: String = UUID.randomUUID().toString()
) : IAdData
