package com.britezo.ovia.data.network

/**
 * Custom-defined exception for when something such as a REST call
 * returns a Response that doesn't have a success code, meaning our
 * request was not successful.
 * @param message An optional String message that we usually are given
 */
class UnsuccessfulResponseException(
    override val message: String? = null
) : RuntimeException(message)
