package com.britezo.ovia.model

/**
 * Alchemer key and signature.
 */
class AlchemerInfo(
    val key: String,
    val signature: String
)
